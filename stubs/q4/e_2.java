// Stand-in for the components SDK's container (obfuscated q4.e_2) that a component's factory builds
// its instance from; the code only passes it along.
package q4;

public interface e_2 {
}
