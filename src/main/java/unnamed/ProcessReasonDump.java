/*
 * Formats this app's recent process start and exit history from ActivityManager into plain-text
 * report sections. Each dump method checks the platform level first, reads up to 30 records, and
 * writes a header through DeviceInfoDumper.appendSectionHeader, one line per record and a closing
 * marker. An older platform, an empty history or any throwable yields an empty string, so callers
 * can concatenate results without checks. The start dump uses startReasonName to label its reason
 * codes.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.ApplicationStartInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;
import java.util.Map;

public final class ProcessReasonDump extends Object {

    /**
     * Name for a start reason.
     */
    public static final String startReasonName(int reason) {
        // Codes 0 through 11 map to names and anything else is shown raw; for example, 12 becomes
        // "UNKNOWN(12)".
        switch (reason) {
        case 0x00000000: return "ALARM";
        case 0x00000001: return "BACKUP";
        case 0x00000002: return "BOOT_COMPLETE";
        case 0x00000003: return "BROADCAST";
        case 0x00000004: return "CONTENT_PROVIDER";
        case 0x00000005: return "JOB";
        case 0x00000006: return "LAUNCHER";
        case 0x00000007: return "LAUNCHER_RECENTS";
        case 0x00000008: return "OTHER";
        case 0x00000009: return "PUSH";
        case 0x0000000A: return "SERVICE";
        case 0x0000000B: return "START_ACTIVITY";
        }
        return "UNKNOWN(" + reason + ")";
    }

    /**
     * Dump process start information
     */
    public static final String dumpProcessStartReasons(final Context context) {
        // Start history is read only on VANILLA_ICE_CREAM and later; earlier levels fall through
        // to the empty return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                final ActivityManager am = context.getSystemService(ActivityManager.class);
                final List<ApplicationStartInfo> ais = am.getHistoricalProcessStartReasons(30);
                // An empty history returns no section at all, not even a header.
                if (ais.size() <= 0)
                    return "";

                final StringBuilder sb = new StringBuilder();
                DeviceInfoDumper.appendSectionHeader("process start reasons", sb);

                int idx = 0;
                for (final ApplicationStartInfo info : ais) {
                    // Records are numbered from 1, so the first line begins "1:".
                    sb.append(++idx).append(':');
                    // The process name is printed only when it differs from the package name,
                    // which keeps main-process entries short.
                    if (!android.text.TextUtils.equals(info.getProcessName(), context.getPackageName())) {
                        sb.append(" process=").append(info.getProcessName());
                    }
                    sb.append(" startupState=");
                    final int startupState = info.getStartupState();
                    // Each int field below is handled the same way: known values become names, and
                    // others become "UNKNOWN(n)".
                    String stateName = switch (startupState) {
                        case 0 -> "STARTED";
                        case 1 -> "ERROR";
                        case 2 -> "FIRST_FRAME_DRAWN";
                        default -> "UNKNOWN(" + startupState + ")";
                    };
                    sb.append(stateName);

                    sb.append(" reason=");
                    final int reason = info.getReason();
                    sb.append(startReasonName(reason));

                    sb.append(" startType=");
                    final int startType = info.getStartType();
                    stateName = switch (startType) {
                        case 3 -> "HOT";
                        case 2 -> "WARM";
                        case 1 -> "COLD";
                        case 0 -> "UNSET";
                        default -> "UNKNOWN(" + startType + ")";
                    };
                    sb.append(stateName);

                    sb.append(" launchMode=");
                    final int launchMode = info.getLaunchMode();
                    stateName = switch (launchMode) {
                        case 4 -> "SINGLE_INSTANCE_PER_TASK";
                        case 3 -> "SINGLE_TASK";
                        case 2 -> "SINGLE_INSTANCE";
                        case 1 -> "SINGLE_TOP";
                        case 0 -> "STANDARD";
                        default -> "UNKNOWN(" + launchMode + ")";
                    };
                    sb.append(stateName);

                    sb.append(" wasForceStopped=").append(info.wasForceStopped());

                    final Intent intent = info.getIntent();
                    // The intent, when present, goes on an indented continuation line under the
                    // record.
                    if (intent != null) {
                        sb.append("\n   intent=").append(intent.toString());
                    }

                    Map<Integer, Long> timestampsMap = info.getStartupTimestamps();
                    // An empty map is treated as no timestamps, so no "timestamps=[]" line is
                    // printed.
                    if (timestampsMap.isEmpty()) {
                        timestampsMap = null;
                    }
                    if (timestampsMap != null) {
                        sb.append("\n   timestamps=[");
                        int localIdx = 0;
                        for (final Map.Entry<Integer, Long> e : timestampsMap.entrySet()) {
                            // Entries are separated by single spaces; for example, two entries
                            // produce "timestamps=[LAUNCH=100 FORK=200]".
                            if (localIdx++ > 0) {
                                sb.append(" ");
                            }
                            final int timestampsType = e.getKey();
                            final var tTypeName = switch (timestampsType) {
                                case 0 -> "LAUNCH";
                                case 1 -> "FORK";
                                case 2 -> "APP_ON_CREATE";
                                case 3 -> "BIND_APP";
                                case 4 -> "FIRST_FRAME";
                                case 5 -> "FULLY_DRAWN";
                                case 6 -> "INITIAL_RENDER_THREAD_FRAME";
                                case 7 -> "SURFACE_FLINGER_COMPOSITION_COMPLETE";
                                default -> "UNKNOWN(" + timestampsType + ")";
                            };
                            sb.append(tTypeName).append("=").append(e.getValue().longValue());
                        }
                        sb.append("]");
                    }
                    sb.append('\n');
                }

                sb.append("=== end of process start reasons ===\n\n");
                return sb.toString();
            } catch (final Throwable t) {
                // ignored, an empty dump is returned
            }
        }
        // Reached on older platforms and after any throwable above, in which case partly built
        // text is discarded.
        return "";
    }

    /**
     * Dump process exit information
     */
    public static final String dumpProcessExitReasons(final Context context) {
        // Exit history is read only on R and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                final ActivityManager am = context.getSystemService(ActivityManager.class);
                // Pid 0 asks for every process of this package, with at most 30 records.
                final List<ApplicationExitInfo> aeis = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 30);
                if (aeis.size() <= 0)
                    return "";

                final StringBuilder sb = new StringBuilder();
                DeviceInfoDumper.appendSectionHeader("process exit reasons", sb);
                for (final Object aei : aeis) {
                    final ApplicationExitInfo ei = (ApplicationExitInfo) aei;
                    // Removing the "ApplicationExitInfo(timestamp=" prefix leaves each line
                    // starting with the timestamp value.
                    final String eiDesc = StringUtil.replaceAll(ei.toString(), "ApplicationExitInfo(timestamp=", "");
                    // A record is flagged only when its reason is one of the listed codes and
                    // DeviceState.isOwnProcess accepts its process name; records with any other
                    // reason are never flagged.
                    final boolean selfHurt = switch (ei.getReason()) {
                        case 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 13, 14 -> DeviceState.isOwnProcess(context, ei.getProcessName());
                        default -> false;
                    };
                    // Flagged records start with "** " and the rest with ". ", so flagged lines
                    // stand out in the dump.
                    sb.append(selfHurt ? "** " : ". ").append(eiDesc).append('\n');
                }
                sb.append("=== end of process exit reasons ===\n\n");
                return sb.toString();
            } catch (final Throwable t) {
                // ignored, an empty dump is returned
            }
        }
        // The same empty fallback as the start dump.
        return "";
    }
}
