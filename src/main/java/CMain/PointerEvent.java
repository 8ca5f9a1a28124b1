/*
 * MainCanvas.pointerDragged appends one instance to GameState.pointerEvents per drag callback.
 */
package CMain;

public final class PointerEvent {
    public PointerEvent(short x, short y) {
    }
}
