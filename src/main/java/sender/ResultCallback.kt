package sender

import app.report.RetryStore
import factory.RequestFactory

/** The request sender's factory and the retry records it sends with each request. */
class ResultCallback(val requestFactory: RequestFactory, val retryStore: RetryStore)
