package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import q4.c_2;
import q4.e_2;
import q4.j_2;

public class TracedComponentRegistrar implements j_2 {

    /**
     * The finally block always closes the trace section, even when creating the component throws.
     */
    public static Object wrapWithTrace(String name, c_2 component, e_2 container) {
        try {
            c5.c_2.b(name);
            return component.h().a(container);
        } finally {
            c5.c_2.a();
        }

    }

    @Override
    public List a(ComponentRegistrar registrar) {
        List registeredComponents = new ArrayList<>();
        for (c_2 component : (List<c_2>) registrar.getComponents()) {
            String name = component.i();
            // Components with a null name are added unchanged. The list keeps the registrar's
            // order either way.
            if (name != null) {
                // The lambda needs an unchanging reference to the original component.
                c_2 original = component;
                component = component.t((container) -> wrapWithTrace(name, original, container));
            }
            registeredComponents.add(component);
        }
        return registeredComponents;
    }
}
