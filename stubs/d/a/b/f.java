package d.a.b;

/**
 * Stand-in for the attribution SDK's error under its shrunk name.
 */
public class f {
}
