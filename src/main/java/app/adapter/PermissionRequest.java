package app.adapter;

/** A pending runtime-permission request, kept by its request code until the result arrives. */
public class PermissionRequest {
}
