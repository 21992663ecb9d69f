/*
 * Declares an empty public class with no fields, methods or state.
 */
package cn.edu.garmero.listen.extensive.di;

public class ExtensiveDiMarker {
}
