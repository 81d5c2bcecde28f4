// Stand-in for com.google.firebase.components.ComponentRegistrar: hands out the components it registers.
package com.google.firebase.components;

import java.util.List;

import q4.c_2;

public interface ComponentRegistrar {
    List<c_2> getComponents();
}
