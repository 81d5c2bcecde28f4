/*
 * Wraps the factory of every named component so that creating it runs inside a trace section with
 * that name, and passes unnamed components through untouched. processRegistrar builds the new
 * list, and wrapWithTrace is what each replaced factory calls when the container asks for an
 * instance.
 */
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

    public static Object wrapWithTrace(String name, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }

    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List registeredComponents = new ArrayList<>();
        for (Component component : registrar.getComponents()) {
            String name = component.getName();
            // Components with a null name keep their own factory and are not traced.
            if (name != null) {
                // The lambda needs an unchanging reference to the original component.
                Component original = component;
                component = component.withFactory((container) -> wrapWithTrace(name, original, container));
            }
            // Components are added in the registrar's order, wrapped or not.
            registeredComponents.add(component);
        }
        return registeredComponents;
    }
}
