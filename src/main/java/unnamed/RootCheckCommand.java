/*
 * Command lines, each an executable path followed by its arguments: `which su` from two system
 * directories, `id` for the current uid, busybox, and toybox with `--version`.
 */
package unnamed;

public enum RootCheckCommand {
    CHECK_SU_BINARY1(new String[]{"/system/xbin/which", "su"}),
    CHECK_SU_BINARY2(new String[]{"/system/bin/which", "su"}),
    CHECK_UID(new String[]{"/system/bin/id"}),
    BUSYBOX_VERSION(new String[]{"/system/xbin/busybox"}),
    TOYBOX_VERSION(new String[]{"/system/bin/toybox", "--version"});

    public final String[] commands;

    RootCheckCommand(String[] strArr) {
        this.commands = strArr;
    }
}
