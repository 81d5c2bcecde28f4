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

import q4.c_2;
import q4.e_2;

@RunWith(RobolectricTestRunner.class)
public class TracedComponentRegistrarTest {
    @Test
    public void namedComponentsBuildInsideTraceSectionUnnamedStayAsTheyAre() {
        List<String> sectionsDuringBuild = new ArrayList<>();
        c_2 named = new c_2("core-component", container -> {
            sectionsDuringBuild.addAll(ShadowTrace.getCurrentSections());
            return "instance";
        });
        c_2 unnamed = new c_2(null, container -> "plain");

        List result = new TracedComponentRegistrar().a(() -> Arrays.asList(named, unnamed));

        assertEquals(2, result.size());
        assertSame(unnamed, result.get(1));
        assertEquals("instance", ((c_2) result.get(0)).h().a(new e_2() {}));
        assertEquals(Arrays.asList("core-component"), sectionsDuringBuild);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
