/*
 * Detects root access and runs commands through su. isRooted checks the build tags, a fixed list
 * of su paths and two probe commands, then caches its answer. checkRootPermission runs id and, if
 * uid=0 is missing, an echo probe. Every su call goes through runRootCommand, which starts su with
 * optional arguments, writes the input as lines ending in exit, and collects stdout and stderr
 * together. runIdCommand adds -cn with an SELinux context only for old SuperSU builds;
 * isSuperSuVersion detects those from the cached su -v output and the SELinux enforce file.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

public final class RootUtils {

	// cached su versions: [0] from "su -V", [1] from "su -v"
	public static final String[] versionCache = { null, null };
	/**
	 * Stays null until isRooted first runs, then keeps that answer for the life of the process.
	 */
	public static Boolean rootCache;
	/**
	 * Stays null until isSelinuxEnforcing first runs.
	 */
	public static Boolean selinuxCache;

	public interface RootCheckCallback {

		public void onResult(boolean isRooted);
	}

	/**
	 * Runs checkRootPermission in the background step and passes the boolean to the callback in
	 * the result step.
	 */
	public static final class RootCheckTask extends BaseAsyncTask<Void, Void, Boolean> {

		public final RootCheckCallback callback;

		public RootCheckTask(final RootCheckCallback callback) {
			this.callback = callback;
		}

		@Override
		public final Object doInBackground(final Void... params) {
			return checkRootPermission(new StringBuilder(128));
		}

		@Override
		public final void onPostExecute(final Boolean isRooted) {
			callback.onResult((Boolean) isRooted);
		}
	}

	public static class CommandTask extends BaseAsyncTask<String, Void, Void> {

		public final StringBuilder output = new StringBuilder();
		/**
		 * Stays -1 if no command ran, that is when params is empty or its first element is null.
		 */
		public int resultCode = -1;

		@Override
		public Object doInBackground(final String... params) {
			runCommand((String[]) params);

			return null;
		}

		/**
		 * Only the first parameter is used, and its text is fed to su as input.
		 */
		public void runCommand(final String... params) {
			if (params.length > 0) {
				String cmd = params[0];

				if (cmd != null) {
					resultCode = RootUtils.runIdCommand(cmd, output);
				}
			}
		}
	}

	public static boolean hasSuBinary() {
		try {
			final String kSuSearchPaths[] = {		
					"/su/bin/su",
					"/system/bin/su",
					"/system/xbin/su",
					"/sbin/su",
					"/data/local/xbin/su",
					"/data/local/bin/su",
					"/system/sd/xbin/su",
					"/system/bin/failsafe/su",
					"/data/local/su",
					"/system/bin/.ext/su",
					"/system/usr/we-need-root/su",
					"/data/local/su"
				};
			// The first existing path returns true; an exception while checking any path ends the
			// search with false.
			for (final String location : kSuSearchPaths) {
				if ((new File(location)).exists()) {
					return true;
				}
			}
		} catch (final Exception e) {
		}
		return false;
	}

	public static synchronized String getToyboxVersion() {
		ArrayList<String> lines = AppOpsHelper.runCommand(RootCheckCommand.TOYBOX_VERSION.commands);

		// An empty output list is treated like a failed command; otherwise the first line is
		// returned as the version, and "err" is returned on failure.
		if ((null != lines) && (0 == lines.size())) {
			lines = null;
		}
		return (null != lines) ? lines.get(0) : "err";
	}

	/**
	 * Holds the class lock while su runs, so other synchronized RootUtils calls wait until it
	 * finishes.
	 */
	public static synchronized String getSuVersion(final boolean userVersion) {
		// userVersion true uses cache slot 0 and runs su -V; false uses slot 1 and runs su -v.
		final int idx = !userVersion ? 1 : 0;

		if (null == versionCache[idx]) {
			final StringBuilder lines = new StringBuilder(128);

			RootUtils.runRootCommand(new String[] { userVersion ? "-V" : "-v" }, "", lines);

			final String[] linesArray = lines.toString().split("\n");
			String ver = null;

			for (final String line : linesArray) {
				// With -v, the first line containing a dot is taken; with -V, the first line that
				// parses as a positive int, and lines that are not numbers are skipped.
				if (!userVersion) {
					if (line.contains(".")) {
						ver = line;

						break;
					}
				} else {
					try {
						if (Integer.parseInt(line) > 0) {
							ver = line;

							break;
						}
					} catch (final NumberFormatException e) {
					}
				}
			}
			// Caching an empty string when nothing matched means su is not run again for this
			// flag.
			versionCache[idx] = (null != ver) ? ver : "";
		}
		return versionCache[idx];
	}

	public static boolean isRooted() {
		if (rootCache == null) {
			synchronized (RootUtils.class) {
				// Checked again under the class lock, so concurrent first callers compute the
				// answer only once.
				if (rootCache == null) {
					// The file and tag checks come first; the shell probes run only if both fail.
					if ((null != Build.TAGS && Build.TAGS.contains("test-keys")) || hasSuBinary()) {
						rootCache = true;
					} else {
						// A probe counts as a hit only when it prints at least one line.
						ArrayList<String> lines = AppOpsHelper.runCommand(RootCheckCommand.CHECK_SU_BINARY1.commands);

						if ((null != lines) && (0 == lines.size())) {
							lines = null;
						}
						if (null != lines) {
							rootCache = true;
						} else {
							lines = AppOpsHelper.runCommand(RootCheckCommand.CHECK_SU_BINARY2.commands);
							if ((null != lines) && (0 == lines.size())) {
								lines = null;
							}
							if (null != lines) {
								rootCache = true;
							} else {
								rootCache = false;
							}
						}
					}
				}
			}
		}
		return rootCache;
	}

	public static synchronized String getBusyboxVersion() {
		ArrayList<String> lines = AppOpsHelper.runCommand(RootCheckCommand.BUSYBOX_VERSION.commands);

		if ((null != lines) && (0 == lines.size())) {
			lines = null;
		}
		if (null != lines) {
			// The version is the second whitespace-separated token of the first line: "BusyBox
			// v1.2 x" gives "v1.2", and a single-token line gives "unknown".
			final String[] segms = lines.get(0).split("\\s+");

			if ((null != segms) && (segms.length >= 2)) {
				return segms[1];
			}
			return "unknown";
		}
		return "err";
	}

	/**
	 * Returns su's exit code, or -1 if starting or waiting fails. input must be non-null; an empty
	 * string sends only exit.
	 */
	public static int runRootCommand(final String[] commands, final String input, final StringBuilder output) {
		int result = -1;
		final ProcessBuilder builder = new ProcessBuilder();
		Process process;
		BufferedWriter bw = null;
		BufferedReader br = null;

		try {
			if (null != commands) {
				// Arguments follow su itself, so {"-cn", ctx} runs su -cn ctx.
				String[] rootCommands = new String[commands.length + 1];

				rootCommands[0] = "su";
				int i = 1;

				for (String command : commands) {
					rootCommands[i++] = command;
				}
				process = builder.command(rootCommands).redirectErrorStream(true).start();
			} else {
				process = builder.command("su").redirectErrorStream(true).start();
			}
			StringBuilder cmds = new StringBuilder(128);

			if (input.length() > 0) {
				// Each part split on && goes in as its own line, so "a && b" sends "a\nb\nexit\n"
				// and b runs even if a fails; empty parts are dropped.
				final String[] perCmds = input.split("&&");

				for (final String perCmd : perCmds) {
					if (null != perCmd) {
						final String cmd = perCmd.trim();

						if (cmd.length() > 0) {
							cmds.append(cmd);
							cmds.append("\n");
						}
					}
				}
			}
			// stdin stays open until the finally block, so this exit is what lets su end and
			// waitFor return.
			cmds.append("exit\n");

			bw = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
			try {
				bw.write(cmds.toString());
				bw.flush();
			} catch (final IOException e) {
			}
			// All output is read before waitFor; lines are joined with \n, with no trailing
			// newline, into a builder that is cleared first.
			if (null != output) {
				int lineNo = 0;
				String line;

				output.setLength(0);
				br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
				while (null != (line = br.readLine())) {
					if (0 != lineNo++) {
						output.append("\n");
					}
					output.append(line);
				}
				br.close();
			}
			process.waitFor();
			result = process.exitValue();
			process.destroy();
		} catch (final IOException ioerror) {
			// After either logged error, result stays -1 and both streams are still closed below.
			Logger2.logError(BaseApp.AppAccess.getInstance(), "run root cmd", ioerror, false);
		} catch (final InterruptedException e) {
			Logger2.logError(BaseApp.AppAccess.getInstance(), "run root cmd", e, false);
		} finally {
			if (null != bw) {
				try {
					bw.close();
				} catch (final Exception e) {
				}
			}
			if (null != br) {
				try {
					br.close();
				} catch (final Exception e) {
				}
			}
		}
		return result;
	}

	public static boolean checkRootPermission(final StringBuilder outputStringBuilder) {
		int result = runIdCommand("id", outputStringBuilder);
		final String output = outputStringBuilder.toString();

		// The uid=0 test ignores case; if it fails, the fallback needs exit code 0 and the -BOC-
		// marker echoed back.
		if (!output.toLowerCase(Locale.US).contains("uid=0")) {
			Logger2.logText(BaseApp.AppAccess.getInstance(), "failed to get root permission(id), return code:" + result +
					", output:" + output + "$");
			// Clearing the builder leaves only the echo probe's output in it for the caller.
			outputStringBuilder.setLength(0);
			result = runIdCommand("echo -BOC-", outputStringBuilder);
			if ((0 != result) || !outputStringBuilder.toString().contains("-BOC-")) {
				Logger2.logText(BaseApp.AppAccess.getInstance(), "failed to get root permission(echo), return code:" +
						result + ", output:" + outputStringBuilder.toString() + "$");
				return false;
			}
		}
		return true;
	}

	public static int runIdCommand(final String cmd, final StringBuilder output) {
		int result;

		// Old SuperSU builds get su -cn with the init SELinux context; all others run plain su. In
		// both cases the command text is sent as stdin.
		if (RootUtils.isSuperSuVersion()) {
			result = RootUtils.runRootCommand(new String[] {

			"-cn", RootUtils.isSuperSuVersion() ? "u:r:init:s0" : null }, cmd, output);
		} else {
			result = RootUtils.runRootCommand(null, cmd, output);
		}

		return result;
	}

	public static synchronized boolean isSelinuxEnforcing() {
		if (null == selinuxCache) {
			// The first byte of the enforce file decides: '1' means enforcing. If the file is
			// missing or unreadable, the fallback below assumes enforcing.
			if ((new File("/sys/fs/selinux/enforce")).exists()) {
				selinuxCache = null;
				try {
					final InputStream is = new FileInputStream("/sys/fs/selinux/enforce");

					try {
						selinuxCache = is.read() == '1';
					} finally {
						is.close();
					}
				} catch (final Exception e) {
				}
			}
			if (null == selinuxCache) {
				selinuxCache = true;
			}
		}
		return selinuxCache;
	}

	public static boolean isSuperSuVersion() {
		boolean res = false;

		// Without enforcing SELinux this returns false without running su at all.
		if (isSelinuxEnforcing()) {
			final String suVer = getSuVersion(false);

			if (!TextUtils.isEmpty(suVer)) {
				// For example, "2.46:SUPERSU" splits into 2, 46 and SUPERSU; 46 is padded to 4600,
				// which is below 6700, so the result is true. "2.79:SUPERSU" gives 7900, so the
				// result is false.
				final String[] suVerSgms = suVer.split("[\\.:]");

				if ((suVerSgms.length >= 2) && (!TextUtils.isEmpty(suVerSgms[0]) && !TextUtils.isEmpty(suVerSgms[1]))) {
					try {
						final int sVerInt = Integer.parseInt(suVerSgms[0]);
						final int sRelInt;
						int sRelLen = suVerSgms[1].length();

						// pad the release part to 4 digits
						if (sRelLen < 4) {
							suVerSgms[1] += "0000".substring(0, 4 - sRelLen);
						}
						sRelInt = Integer.parseInt(suVerSgms[1]);
						final boolean isSuperSu = (suVerSgms.length == 3) && "SUPERSU".equals(suVerSgms[2].toUpperCase(Locale.US));

						// SuperSU 2.x older than 2.67
						res = isSuperSu && (sVerInt <= 2) && (sVerInt > 1) && ((sVerInt != 2) || (sRelInt < 6700));
					} catch (final NumberFormatException e) {
					}
				}
			}
		}

		return res;
	}

	public static boolean hasToybox() {
		synchronized (RootUtils.class) {
			try {
				// Any error while checking the file gives false.
				return (new File("/system/bin/toybox")).exists();
			} catch (Exception e) {
			}
			return false;
		}
	}
}
