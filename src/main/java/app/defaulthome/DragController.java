package app.defaulthome;

/**
 * Log targets of drags: where an item came from and where it went.
 */
public class DragController {

    /**
     * One end of a drag: the container type, page and cell.
     */
    public static class Endpoint {
    }

    /**
     * What a drag carries: the item and where it is.
     */
    public static class DragObject {
    }
}
