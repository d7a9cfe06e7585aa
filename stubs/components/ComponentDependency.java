// Stand-in for the component runtime's dependency descriptor: the type a component needs and whether it must be present.
package components;

public final class ComponentDependency {
    public final Class<?> type;
    public final boolean required;

    private ComponentDependency(Class<?> type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public static ComponentDependency required(Class<?> type) {
        return new ComponentDependency(type, true);
    }

    @Override
    public String toString() {
        return "Dependency{type=" + type.getName() + ", required=" + required + "}";
    }
}
