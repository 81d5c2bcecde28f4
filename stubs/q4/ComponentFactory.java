// Stand-in for the components SDK's factory of a component (the type of q4.c_2.h(), unnamed in the
// code): a(container) builds the component's instance.
package q4;

public interface ComponentFactory {
    Object a(e_2 container);
}
