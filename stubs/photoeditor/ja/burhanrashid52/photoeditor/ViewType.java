// Stand-in for PhotoEditor's ViewType (ja.burhanrashid52.photoeditor; the served 3.0.2 clashes with the classes of
// this package in the tree): the kind of view added to the editor.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    IMAGE
}
