// Stand-in for the components SDK's registrar processor (obfuscated q4.j_2): a(registrar) returns the
// components to register for that registrar.
package q4;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface j_2 {
    List a(ComponentRegistrar registrar);
}
