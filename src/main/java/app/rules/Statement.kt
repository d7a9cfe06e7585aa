package app.rules

/** What a Rule is applied to. */
interface Statement
