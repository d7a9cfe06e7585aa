package platform

/** Technology the monitored app is built with. */
enum class Framework { NATIVE, FLUTTER, REACT_NATIVE, MAUI }
