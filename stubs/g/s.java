// Stand-in for the shortened REST client: a type only, handed to converter factories.
package g;

public final class s {
}
