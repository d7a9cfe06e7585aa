/*
 * The only interaction kind; it keys the coordinator's generator map.
 */
package touch

enum class UserInteractionType { TOUCH }
