// Stand-in for the components SDK's component (obfuscated q4.c_2): i() is its name (may be null),
// h() its factory, and t(factory) a copy of it built by another factory.
package q4;

public final class c_2 {
    private final String name;
    private final ComponentFactory factory;

    public c_2(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public String i() {
        return name;
    }

    public ComponentFactory h() {
        return factory;
    }

    public c_2 t(ComponentFactory factory) {
        return new c_2(name, factory);
    }
}
