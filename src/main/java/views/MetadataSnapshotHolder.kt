package views

import android.app.Application
import interaction.InteractionSource
import lifecycle.StartupTracker

/** View-tracking parts: the startup tracker, the interaction source and the application. */
class MetadataSnapshotHolder(val startupTracker: StartupTracker, val interactionSource: InteractionSource, val application: Application)
