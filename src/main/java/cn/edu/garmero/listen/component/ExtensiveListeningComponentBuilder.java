/*
 * Declares an empty public class that holds no state and has no members.
 */
package cn.edu.garmero.listen.component;

public class ExtensiveListeningComponentBuilder {
}
