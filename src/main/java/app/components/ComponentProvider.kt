package app.components

/** Marks a component the agent's wiring hands to consumers that read it by its own type (e.g. the session information provider). */
interface ComponentProvider
