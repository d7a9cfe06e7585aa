// Stand-in for the component runtime's filter that tells whether a component is selected.
package components;

import ids.ComponentId;

public interface ComponentRegistry {
    boolean matchesComponent(ComponentId id);
}
