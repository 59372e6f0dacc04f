/*
 * Installs a process-wide default uncaught-exception handler that sorts crashes by thread,
 * exception type, message text and the class, method or file names in stack frames.
 * initCrashReporting is the entry point: if the device check passes, it applies WebViewFixer on
 * SDK levels up to TIRAMISU and then calls installCrashHandler. installCrashHandler saves the
 * existing default handler in s_previousHandler before replacing it. A main-thread crash that
 * matches one of the listed patterns goes only to the app through reportCrash. An unmatched
 * main-thread crash is also passed to the app's listeners and then to the saved handler.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.lorsaza.gphone.base.work.WorkManagerHelper;
import com.google.android.gms.common.api.ApiException;

import java.util.concurrent.TimeoutException;

public final class CrashHandlerInstaller {

	/**
	 * Set inside the synchronized installCrashHandler, so a second call returns early and cannot
	 * capture this class's own handler as the previous one.
	 */
	public static volatile boolean s_installed;

	/**
	 * Default handler that was set before ours; crashes not matched below are passed on to it.
	 */
	public static volatile Thread.UncaughtExceptionHandler s_previousHandler;

	/**
	 * When app is null nothing happens, so a crash that matched a pattern is absorbed with no
	 * record made here.
	 */
	public static void reportCrash(BaseApp app, Thread t, Throwable e) {
		if (app != null) {
			app.onUncaughtException(t, e);
		}
	}

	public static synchronized void installCrashHandler() {
		if (s_installed) return;

		// Read before the replacement below; reading it afterwards would store this class's own
		// handler and make the forwarding step call itself.
		s_previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		s_installed = true;

		// Crashes matching the known patterns below are only handed to the app;
		// all others also reach the previous default handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public final void uncaughtException(Thread t, Throwable e) {
				final BaseApp app = BaseApp.AppAccess.getInstance();
				// Frames come from the direct cause when there is one, while the instanceof tests
				// below still look at the outer exception e. For example, a RuntimeException
				// wrapping an NPE thrown in org.chromium code fails the first NPE test because e
				// itself is a RuntimeException; it can still match the later RuntimeException
				// checks.
				final Throwable cause = e.getCause() != null ? e.getCause() : e;
				final String tName = t.getName();

				// On the main thread, a series of independent checks runs in order and the first
				// match returns. Every other thread takes the else branch.
				final boolean bUIThread = Looper.getMainLooper().getThread() == t;
				if (bUIThread) {
					// Filled lazily and shared by the checks below, so the cause's stack trace is
					// fetched once and reused by each later check.
					StackTraceElement[] arElement = null;
					if (e instanceof NullPointerException) {
						arElement = cause.getStackTrace();
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className == null) continue;

								if (className.startsWith("android.webkit.AccessibilityInjector")) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("org.chromium")) {
									reportCrash(app, t, e);
									return;
								}
								// For IJobCallback and ActivityThread frames the method name must
								// match as well; the two earlier prefixes match on the class name
								// alone.
								if (className.startsWith("android.app.job.IJobCallback")) {
									if ("jobFinished".equals(element.getMethodName())) {
										reportCrash(app, t, e);
										return;
									}
								} else if (className.startsWith("android.app.ActivityThread")) {
									if ("updateLocaleListFromAppContext".equals(element.getMethodName())) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					// A frame matches by class-name prefix or by a file name with the gms prefix.
					// The file-name test still runs when the class name is null.
					if (e instanceof NegativeArraySizeException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null) {
									if (className.startsWith("com.google.ads") || className.startsWith("com.android.volley") || className.startsWith("com.google.android.gms")
											|| className.startsWith("maps.") || className.startsWith("androidx.core.app.AppOpsManagerCompat")) {
										reportCrash(app, t, e);
										return;
									}
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// RuntimeException covers NullPointerException, IllegalStateException and the
					// other unchecked exceptions. Any of these with a frame in
					// com.google.android.gms or maps. returns here, before the narrower checks
					// below are reached.
					if (e instanceof OutOfMemoryError || e instanceof RuntimeException || e instanceof VerifyError) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null) {
									if (className.startsWith("com.google.android.gms")) {
										reportCrash(app, t, e);
										return;
									}
									if (className.startsWith("maps.")) {
										reportCrash(app, t, e);
										return;
									}
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// The message test uses the outer exception e, while the frames come from the
					// cause.
					if (e instanceof IllegalStateException) {
						final String msg = e.getMessage();
						if (msg != null && msg.startsWith("The specified child already has a parent")) {
							if (arElement == null) {
								arElement = cause.getStackTrace();
							}
							if (arElement != null) {
								for (StackTraceElement element : arElement) {
									if (element == null) continue;

									final String className = element.getClassName();
									if (className != null) {
										if (className.startsWith("com.google.android.gms.ads") || className.startsWith("maps.")) {
											reportCrash(app, t, e);
											return;
										}
									}
									final String fileName = element.getFileName();
									if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					if (e instanceof NoClassDefFoundError) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && className.startsWith("com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					if (e instanceof IllegalStateException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if (element.getClassName().startsWith("org.chromium.media.MediaPlayerBridge")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// This second NPE check has wider gms class prefixes than the first and also
					// accepts a frame whose file name has the gms prefix.
					if (e instanceof NullPointerException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && (className.startsWith("com.google.android.gms.measurement.AppMeasurementService")
										|| className.startsWith("com.google.android.gms.maps")
										|| className.startsWith("com.google.android.gms.analytics"))) {
									reportCrash(app, t, e);
									return;
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// ApiException is absorbed whatever its stack or message.
					if (e instanceof ApiException) {
						reportCrash(app, t, e);
						return;
					}
					if (e instanceof ExceptionInInitializerError) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && className.startsWith("com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// Matches only when both the message mentions "in the pool" and some frame
					// belongs to AccessibilityNodeInfo.
					if (e instanceof IllegalStateException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							final String msg = e.getMessage();
							if (msg != null && msg.contains("in the pool")) {
								for (StackTraceElement element : arElement) {
									if (element == null) continue;

									final String className = element.getClassName();
									if (className != null && className.startsWith("android.view.accessibility.AccessibilityNodeInfo")) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					// A frame in android.app.QueuedWork is enough for either exception type, with
					// no message test.
					if (e instanceof IllegalStateException || e instanceof NullPointerException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && className.startsWith("android.app.QueuedWork")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// The message is read from cause here, while the second SecurityException
					// check further down reads it from e.
					if (e instanceof SecurityException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							final String msg = cause.getMessage();
							if (msg != null && msg.contains("Caller no longer running")) {
								for (StackTraceElement element : arElement) {
									if (element == null) continue;

									final String className = element.getClassName();
									if (className != null && className.startsWith("android.app.job.JobParameters")) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					// These checks use only the message, with no stack scan. Any RuntimeException
					// subclass whose message contains one of these fragments is absorbed.
					if (e instanceof RuntimeException) {
						final String msg = e.getMessage();
						if (msg != null) {
							if (msg.contains("android.os.DeadSystemException")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("android.content.res.AssetManager")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("Canvas: trying to draw too large")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("Canvas: trying to use a recycled bitmap")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("Package manager has died")) {
								reportCrash(app, t, e);
								return;
							}
						}
					}
					if (e instanceof Resources.NotFoundException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && className.startsWith("io.fabric.sdk")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// Frame checks run first. The message checks on e run only when no frame
					// matched.
					if (e instanceof SecurityException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if ("android.os.Process".equals(className) && "setThreadPriority".equals(element.getMethodName())) {
									reportCrash(app, t, e);
									return;
								}
								if ("android.hardware.display.DisplayManagerGlobal".equals(className) && "getDisplayInfo".equals(element.getMethodName())) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
								final String fileName = element.getFileName();
								if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}

						final String msg = e.getMessage();
						if (msg != null) {
							if (msg.contains("Invalid API Key for package")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("Unknown calling package name")) {
								reportCrash(app, t, e);
								return;
							}
						}
					}
					// Covers IllegalArgumentException and its subclasses, such as
					// NumberFormatException, when a frame is in com.google.firebase.iid.
					if (e instanceof IllegalArgumentException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if (element.getClassName().startsWith("com.google.firebase.iid")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// Two separate TimeoutException checks: one for MediaCodec frames and one for
					// MediaPlayer frames. Both share the cached frames.
					if (e instanceof TimeoutException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if (element.getClassName().startsWith("android.media.MediaCodec")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					if (e instanceof TimeoutException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if (element.getClassName().startsWith("android.media.MediaPlayer")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// Any of these four types with a frame whose class starts with com.facebook is
					// absorbed.
					if (e instanceof NullPointerException || e instanceof NumberFormatException
						|| e instanceof ArrayIndexOutOfBoundsException || e instanceof OutOfMemoryError) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if (element.getClassName().startsWith("com.facebook")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					if (e instanceof NullPointerException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								if ("android.widget.FastScroller".equals(element.getClassName())) {
									if ("getThumbPositionForListPosition".equals(element.getMethodName())) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					// Matched by the runtime class name rather than by instanceof. A subclass
					// matches only if its own name has this prefix.
					if (e.getClass().getName().startsWith("android.app.RemoteServiceException")) {
						final String msg = e.getMessage();
						if (msg != null) {
							if (msg.startsWith("Bad notification")) {
								reportCrash(app, t, e);
								return;
							}
							if (msg.contains("startForegroundService() did not then call Service.startForeground")) {
								reportCrash(app, t, e);
								return;
							}
						}
					}
					// A late, broad check: any RuntimeException that reaches this point with a
					// frame in android.view.WindowManagerGlobal is absorbed.
					if (e instanceof RuntimeException) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && className.startsWith("android.view.WindowManagerGlobal")) {
									reportCrash(app, t, e);
									return;
								}
							}
						}
					}
					// InternalError is matched only when it comes from Thread.nativeCreate, the
					// native step of starting a thread.
					if (e instanceof InternalError) {
						if (arElement == null) {
							arElement = cause.getStackTrace();
						}
						if (arElement != null) {
							for (StackTraceElement element : arElement) {
								if (element == null) continue;

								final String className = element.getClassName();
								if (className != null && "java.lang.Thread".equals(className)) {
									if ("nativeCreate".equals(element.getMethodName())) {
										reportCrash(app, t, e);
										return;
									}
								}
							}
						}
					}
					// When no check matched: under the class lock, the app records the crash
					// through BaseApp.reportCrash and each listener gets onCrashed. Then the saved
					// handler receives the crash. With no app instance, only the saved handler
					// gets it. If s_previousHandler is null, none of this runs and the crash is
					// absorbed with no report.
					synchronized (CrashHandlerInstaller.class) {
						if (s_previousHandler != null) {
							if (app != null) {
								BaseApp.reportCrash(t, e, bUIThread);
								final BaseApp.AppStateListener[] arListener = app.getListeners();
								if (arListener != null) {
									for (BaseApp.AppStateListener listener : arListener) {
										listener.onCrashed(t, e);
									}
								}
							}
							s_previousHandler.uncaughtException(t, e);
						}
					}
				} else {
					// For non-UI threads, the cause's frames are scanned for known prefixes, and
					// then the thread name is checked.
					StackTraceElement[] arElement = cause.getStackTrace();
					if (arElement != null) {
						for (StackTraceElement element : arElement) {
							if (element == null) continue;

							final String className = element.getClassName();
							if (className != null) {
								if (className.startsWith("androidx.core.app.JobIntentService")) {
									reportCrash(app, t, e);
									return;
								}
								// For an IllegalStateException from androidx.work whose message
								// names a scheduling limit, CancelWorkRunnable.forAll is called on
								// the app's WorkManagerImpl before reporting. Any Throwable from
								// that call is ignored, so the crash is still reported.
								if (className.startsWith("androidx.work")) {
									if (e instanceof IllegalStateException) {
										final String msg = e.getMessage();
										if (msg != null && (msg.contains("job limit exceeded") || msg.contains("may not schedule more than"))) {
											final WorkManagerImpl impl = WorkManagerHelper.getWorkManagerImpl(app);
											try {
												CancelWorkRunnable.forAll(impl);
											} catch (Throwable ignore) {
											}

											reportCrash(app, t, e);
											return;
										}
									}
								}
								if (className.startsWith("com.google.firebase.iid")) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("com.google.android.gms")) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("com.facebook")) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("org.chromium")) {
									reportCrash(app, t, e);
									return;
								}
								if (className.startsWith("miui.content.res")) {
									reportCrash(app, t, e);
									return;
								}
							}
							// As in the main-thread checks, a frame also matches by file name when
							// its class name did not.
							final String fileName = element.getFileName();
							if (fileName != null && fileName.startsWith(":com.google.android.gms")) {
								reportCrash(app, t, e);
								return;
							}
						}
					}
					// Every branch of this chain reports and returns, so the thread name does not
					// change the outcome, and no crash from a non-UI thread is forwarded to
					// s_previousHandler.
					if (tName.startsWith("AdWorker") || tName.startsWith("GAC_")) {
						reportCrash(app, t, e);
						return;
					} else if (tName.equals("WebViewCoreThread") || tName.equals("FinalizerWatchdogDaemon")) {
						reportCrash(app, t, e);
						return;
					} else if (tName.startsWith("com.facebook")) {
						reportCrash(app, t, e);
						return;
					} else {
						reportCrash(app, t, e);
						return;
					}
				}
			}
		});
	}

	/**
	 * Does nothing unless DeviceState.isDeviceReady accepts the app. Failures from WebViewFixer or
	 * from installing are swallowed. Because the handler is replaced as the last step of
	 * installCrashHandler, a failed install leaves the earlier default handler in place.
	 */
	public static synchronized void initCrashReporting() {
		final BaseApp app = BaseApp.AppAccess.getInstance();
		if (DeviceState.isDeviceReady(app)) {
			// WebViewFixer.fix runs only on SDK levels up to and including TIRAMISU, and before
			// the crash handler is installed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
				try {
					WebViewFixer.fix();
				} catch (Throwable ignore) {
				}
			}
			try {
				installCrashHandler();
			} catch (Throwable ignore) {
			}
		}
	}
}
