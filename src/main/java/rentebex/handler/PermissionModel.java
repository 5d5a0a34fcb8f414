package rentebex.handler;

/**
 * One runtime permission to ask for, with the explanation shown before the system request.
 */
public class PermissionModel {
    public String name;
    public String permission;
    public String explain;
    /**
     * Results are matched to this model by requestCode alone.
     */
    public int requestCode;

    public PermissionModel(String name, String permission, String explain, int requestCode) {
        this.name = name;
        this.permission = permission;
        this.explain = explain;
        this.requestCode = requestCode;
    }
}
