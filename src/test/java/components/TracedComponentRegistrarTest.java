/*
 * Checks that TracedComponentRegistrar.processRegistrar keeps the registrar's order and returns an
 * unnamed component as the same object. A named component gets a factory that runs the original
 * inside a trace section carrying the component's name, and that section is closed again once the
 * factory returns.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

import com.google.firebase.components.Component;

@RunWith(RobolectricTestRunner.class)
public class TracedComponentRegistrarTest {
    @Test
    public void namedComponentsBuildInsideTraceSectionUnnamedStayAsTheyAre() {
        List<String> sectionsDuringBuild = new ArrayList<>();
        Component<String> named = Component.builder(String.class).name("core-component").factory(container -> {
            sectionsDuringBuild.addAll(ShadowTrace.getCurrentSections());
            return "instance";
        }).build();
        Component<String> unnamed = Component.builder(String.class).factory(container -> "plain").build();

        List result = new TracedComponentRegistrar().processRegistrar(() -> Arrays.<Component<?>>asList(named, unnamed));

        assertEquals(2, result.size());
        assertSame(unnamed, result.get(1));
        // Only this create call runs the factory, so sectionsDuringBuild stays empty until here;
        // the null container is fine because the factory ignores it.
        assertEquals("instance", ((Component) result.get(0)).getFactory().create(null));
        assertEquals(Arrays.asList("core-component"), sectionsDuringBuild);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
