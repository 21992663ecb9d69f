package cn.edu.garmero.listen.b.a.c.component;

/**
 * Holds no members, so it adds nothing to any component graph.
 */
public class ExtensiveListeningComponentBuilder {
}
