/*
 * Backs up the app's "db" directory into a timestamped ".ap" file in a backup folder and restores
 * such a file back into the app's data directory. Static helpers work out the folder, which is a
 * local path before Android 10 and a document tree URI from Android 10 on. They also schedule or
 * cancel the unique "AutoBackupWorker" job and list existing backups. A restore is started as an
 * intent handled by this service, and a backup can run through the same path or be called
 * directly. Backup and restore hold backupLock while writing or reading and post BusRegistry
 * events before and after. After a successful restore the service's own handlers resume profiles
 * and rules, reset their update times and then trigger an app restart.
 */
package com.lorsaza.gphone.ap.io;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.collection.MutableScatterMap;
import androidx.core.content.IntentCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.lorsaza.gphone.ap.job.AutoBackupWorker;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.work.WorkerNameFormatter;
import com.lorsaza.gphone.base.work.WorkManagerHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ProfileManager;
import unnamed.IntentWorkerService;
import unnamed.Pair2;
import unnamed.SharedInstance;
import unnamed.RuleManager;
import unnamed.ClientFactories;
import unnamed.IntentUtils;
import unnamed.DocumentFileEntry;
import unnamed.SharedRegistry;
import unnamed.JsonPrefs;
import unnamed.LazyValue;
import unnamed.Features;
import unnamed.BackupDataReader;
import unnamed.CoroutineUtils2;
import unnamed.NotificationUtils2;
import unnamed.PrefsEditorUtil;
import unnamed.MediaSource;
import unnamed.DiagnosticLog;
import unnamed.FileUtils;
import unnamed.CachedTimeComparator;
import unnamed.VersionedDataWriter;
import unnamed.BusRegistry;
import unnamed.CoroutineContexts;
import unnamed.IoDispatchers;
import unnamed.ContextCache;
import unnamed.CallInBackgroundCoroutine;
import unnamed.AppRestartAction;

public final class LocalStorageBackupAgentSrvc extends IntentWorkerService {
	/**
	 * Shared monitor for backupToStorage and the restore branch of onHandleIntent, so in this
	 * process a backup file is never written while a restore is extracting files.
	 */
	public static final Object backupLock = new Object();
	public static final String BACKUP_ACTION;
	public static final String RESTORE_ACTION;

	static {
		String name = LocalStorageBackupAgentSrvc.class.getName();
		// The actions are built from the class name, so they read as the fully qualified name plus
		// ".Backup" or ".Restore". onHandleIntent compares the incoming action against exactly
		// these strings.
		BACKUP_ACTION = Intrinsics.stringPlus(name, ".Backup");
		RESTORE_ACTION = Intrinsics.stringPlus(name, ".Restore");
	}

	public LocalStorageBackupAgentSrvc() {
		super(LocalStorageBackupAgentSrvc.class.getName());
	}

	/** Tells the system backup that the app's data changed. */
	public static void requestBackup(final Context ctx) {
		new android.app.backup.BackupManager(ctx).dataChanged();
	}

	/**
	 * Decides from the preferences and AutoBackupGate whether the auto-backup job should exist,
	 * and either enqueues it or cancels it by its unique name. Before Android 10 without storage
	 * permission it only logs and returns, so an already scheduled job is left as it is.
	 */
	public static void updateAutoBackupSchedule(final ContextWrapper ctx) {
		if (PrefWnd.isAutoBackupStorage(ctx)) {
			// permission
			if (!PrefWnd.isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(ctx)) {
				DiagnosticLog.logInfo(ctx, "failed to backup as no external storage permission!");
				return;
			}
			if (AutoBackupWorker.AutoBackupGate.isAutoBackupAllowed(ctx, null)) {
				try {
					Object[] lock = MyBackupAgent.BACKUP_LOCK;
					// 300000 = 5 × 60 × 1000. It travels to the worker as input data under the key
					// "st".
					Long timeLimitMillis = 300000L; // 5 minutes
					Pair2[] pairs = {new Pair2<>("st", timeLimitMillis)};
					Data.Builder dataBuilder = new Data.Builder();
					Pair2 pair = pairs[0];
					String key = (String) pair.first;
					dataBuilder.put(key, pair.second);
					Data data = dataBuilder.build();
					Constraints constraints = new Constraints.Builder().build();
					// Besides the fixed tag, a second tag is the JSON form of the input data built
					// by WorkerNameFormatter.
					WorkRequest.Builder requestBuilder = (OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(AutoBackupWorker.class)
							.addTag("AutoBackupWorker")).addTag(WorkerNameFormatter.dataToJson(data));
					requestBuilder.setInputData(data);
					OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) requestBuilder.setConstraints(constraints))
							.build();
					// With ExistingWorkPolicy.REPLACE, any unfinished work with this unique name
					// is cancelled and replaced by this request, so repeated calls never stack up
					// jobs.
					WorkManagerHelper.enqueueUniqueWork(WorkManagerHelper.getWorkManagerImpl(ctx), "AutoBackupWorker",
							ExistingWorkPolicy.REPLACE, request);
				} catch (Throwable ex) {
					DiagnosticLog.logError(ctx, "AutoBackupWorker schedule err", ex);
				}
			} else {
				// try to disable any job
				final WorkManagerImpl workManager;
				try {
					workManager = WorkManagerHelper.getWorkManagerImpl(ctx);
				} catch (Throwable ex) {
					DiagnosticLog.logError(ctx, "AutoBackupWorker cancel err", ex);
					return;
				}
				try {
					CancelWorkRunnable.forName("AutoBackupWorker", workManager);
				} catch (Throwable ex) {
					// ignore
				}
			}
		} else {
			final WorkManagerImpl workManager;
			try {
				workManager = WorkManagerHelper.getWorkManagerImpl(ctx);
			} catch (Throwable ex) {
				DiagnosticLog.logError(ctx, "AutoBackupWorker cancel err", ex);
				return;
			}
			try {
				CancelWorkRunnable.forName("AutoBackupWorker", workManager);
			} catch (Throwable ex) {
				// ignore
			}
		}
	}

	/**
	 * Resolves getBackupPath into a DocumentFileEntry. An absolute path or a "file" URI is wrapped
	 * with DocumentFile.fromFile, and any other string is treated as a document tree URI. It
	 * returns null when the local path names an existing non-directory or when building the tree
	 * document throws.
	 */
	public static DocumentFileEntry getBackupFolder(final Context ctx, final boolean create) {
		final String path = getBackupPath(ctx, create);
		String filePath = null;
		Uri uri = null;

		// it's file path
		if (path.startsWith(File.separator)) {
			filePath = path;
		}
		// it's a string Uri
		if (filePath == null) {
			uri = Uri.parse(path);
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				filePath = uri.getPath();
			}
		}

		// file path
		if (filePath != null) {
			// A path that does not exist yet is still accepted here. Callers such as
			// backupToStorage create it later.
			final File file = new File(filePath);
			if (file.exists() && !file.isDirectory()) {
				return null;
			}
			final DocumentFile docFile = DocumentFile.fromFile(file);
			return new DocumentFileEntry(docFile);
		}

		// it's a file uri, need to check if it genuinely a local file
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			final String realFilePath = uri.getPath();
			if (!TextUtils.isEmpty(realFilePath)) {
				final File realFile = new File(realFilePath);
				final DocumentFile docFile = DocumentFile.fromFile(realFile);
				return new DocumentFileEntry(docFile);
			}
			return null;
		}

		// it's a content uri
		try {
			// Any Throwable from parsing the tree URI is turned into a null result, the same as an
			// unusable folder.
			final DocumentFile docFile = DocumentFile.fromTreeUri(ctx, uri);
			return new DocumentFileEntry(docFile);
		} catch (final Throwable ex) {
			return null;
		}
	}

	/**
	 * Only starts the restore. It returns true as soon as the service intent has been sent, not
	 * when the restore finishes. It returns false when "sync_storage" is off, or before Android 10
	 * when the source exists but storage permission is missing.
	 */
	public static boolean requestRestoreFromStorage(final Context ctx,
			final MediaSource src) {
		Boolean cacheObj = PrefWnd.rootAccessCache;
		if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("sync_storage", false)) {
			// permission
			if (!PrefWnd.isAndroid10OrLater() && src.exists() && !RuntimePermissionsWnd.hasStoragePermissions(ctx)) {
				DiagnosticLog.logInfo(ctx, "failed to restore as no external storage permission!");
				return false;
			}
			DiagnosticLog.logInfo(ctx, "user request to restore from storage");
			final Intent i = new Intent(ctx, LocalStorageBackupAgentSrvc.class);
			i.putExtra("uri", src.getUri());
			i.setAction(RESTORE_ACTION);
			IntentUtils.startServiceSafely(ctx, i);
			return true;
		}
		return false;
	}

	/**
	 * Reads "backup_path" from the bk_storage prefs and drops a stored value whose form does not
	 * match the platform. From Android 10 only non-absolute (URI) strings are kept; before that
	 * only absolute paths are kept. The dropped value is not written back, so the default is
	 * recomputed on every call until a valid path is stored.
	 */
	public static String getBackupPath(final Context ctx, final boolean create) {
		final JsonPrefs prefs = getStoragePrefs(ctx);
		String path = prefs.getString("backup_path", null);

		// invalid path change
		if (!TextUtils.isEmpty(path)) {
			if (PrefWnd.isAndroid10OrLater()) {
				// support only custom uri
				if (path.startsWith(File.separator)) {
					DiagnosticLog.logInfo(ctx, "reset backup folder as it is not a uri path, " + path);
					path = null;
				}
			} else {
				// support only local file path
				if (!path.startsWith(File.separator)) {
					DiagnosticLog.logInfo(ctx, "reset backup folder as it is not a local file path, " + path);
					path = null;
				}
			}
		}

		if (TextUtils.isEmpty(path)) {
			File folder;

			// prepare default location
			if (PrefWnd.isAndroid10OrLater()) {
				folder = ctx.getExternalFilesDir(null);
				if (null == folder) {
					folder = ctx.getFilesDir();
				}
			} else {
				File root = null;
				try {
					root = Environment.getExternalStorageDirectory();
				} catch (final Throwable ex) {
					// ignore
				}
				// Before Android 10 the default is "<root>/aProfiles/backup". Root is the external
				// storage directory, then the app's external "backup" dir, then "/sdcard" as a
				// last fallback.
				if (root == null) {
					File appDir = null;
					try {
						appDir = ctx.getExternalFilesDir("backup");
					} catch (final Exception ex) {
						// ignore
					}
					if (appDir == null) {
						root = new File("/sdcard");
					} else {
						root = appDir;
					}
				}
				folder = new File(root, "aProfiles");
			}
			folder = new File(folder, "backup");
			// A failure to create the folder is only logged. The path is still returned, and
			// getBackupFolder later rejects it if it is not a usable directory.
			if (create) {
				if (!folder.exists()) {
					folder.mkdirs();
				}
				if (!folder.isDirectory() || !folder.exists()) {
					DiagnosticLog.logInfo(ctx, "backup abort, " + folder.getAbsolutePath() + " is not a directory");
				}
			}
			path = folder.getAbsolutePath();
		}

		return path;
	}

	/**
	 * Returns false without writing when sync is off, when storage permission is missing before
	 * Android 10, or for an auto backup when auto backup is off or the license is inactive. It
	 * also returns false when no folder or target file can be obtained. Once a target file exists
	 * it returns true even if writing failed; that outcome is reported only through the posted
	 * SelectionState.
	 */
	public static boolean backupToStorage(final Context ctx, final boolean autoBackup) {
		Boolean cacheObj = PrefWnd.rootAccessCache;
		int fileCount = 0;
		if (!PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("sync_storage", false)
				|| (!PrefWnd.isAndroid10OrLater() && !RuntimePermissionsWnd
						.hasStoragePermissions(ctx))) {
			return false;
		}

		// auto backup must also be enabled
		if (autoBackup && (!PrefWnd.isAutoBackupStorage(ctx)
				|| !Features.instance.licenseActive.get())) {
			return false;
		}

		final DocumentFileEntry pickedDir = getBackupFolder(ctx, true);
		if (null == pickedDir) {
			return false;
		}

		// create backup file
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getDefault());

		final String now = sdf.format(Long.valueOf(System.currentTimeMillis()));
		// For example, a manual backup is named "BK_" plus the time in the pattern
		// yyyy-MM-dd_HH-mm-ss plus ".ap". An automatic backup uses the prefix "ABK_" instead.
		final String fileName = (autoBackup ? "ABK_" : "BK_") + now + ".ap";
		String mimeType = "null/null";
		DocumentFileEntry targetFile = null;
		final DocumentFile parent = pickedDir.file;

		if (parent.exists() && !parent.isDirectory()) {
			targetFile = null;
		} else {
			if (!pickedDir.exists()) {
				if (parent.exists()) {
					parent.isDirectory();
				} else {
					final String parentPath = parent.getUri().getPath();
					if (parentPath != null) {
						new File(parentPath).mkdirs();
					}
				}
			} else {
				// reuse an existing file with the same name
				for (final DocumentFileEntry child : pickedDir.listFiles()) {
					if (!child.file.isFile()) {
						continue;
					}
					if (fileName.equals(child.file.getName())) {
						targetFile = child;
						break;
					}
				}
			}

			if (null == targetFile) {
				try {
					final DocumentFile doc = pickedDir.file.createFile(mimeType, fileName);
					if (doc != null) {
						targetFile = new DocumentFileEntry(doc);
					}
				} catch (final Throwable ex) {
					// ignore
				}
			}
		}
		if (null == targetFile) {
			DiagnosticLog.logInfo(ctx, "error when creating " + fileName + " under " + pickedDir.getName());
			return false;
		}

		// reset
		LazyValue esc = SharedRegistry.sharedCache;
		// Listeners receive EmptyHolder before the lock is taken. They receive a SelectionState
		// and then SingletonHolder after the write, on both the success and the failure path.
		BusRegistry.INSTANCE.post(SharedRegistry.EmptyHolder.INSTANCE);

		// create
		synchronized (backupLock) {
			final VersionedDataWriter dcx = new VersionedDataWriter(ctx, targetFile);

			// insert files
			File[] files = null;
			// getDir creates the directory when it is absent. An empty or unreadable directory
			// leaves files null, and the backup then completes with fileCount 0.
			final File dbFolder = ctx.getDir("db", 0);
			if (dbFolder.exists() && dbFolder.canRead()) {
				File[] dbFiles;
				try {
					dbFiles = dbFolder.listFiles();
				} catch (final Throwable ex) {
					dbFiles = null;
				}
				if (dbFiles != null && dbFiles.length != 0) {
					files = dbFiles;
				}
			}
			if (files != null) {
				final ArrayList<File> fileList = new ArrayList<File>(Arrays.asList(files));
				// Writes the listed files into the backup through dcx and returns how many were
				// written. A negative value signals failure and is handled below.
				fileCount = NotificationUtils2.countHashedFiles(ctx, dcx, fileList);
			}

			dcx.close();
		}

		// completed
		final SharedRegistry.SelectionState counter;
		// On failure the posted state carries index -1 together with the target file. No timestamp
		// is stored and no old backups are pruned.
		if (fileCount < 0) {
			DiagnosticLog.logInfo(ctx, "error when backing up data to " + targetFile.getName());
			counter = (SharedRegistry.SelectionState) SharedRegistry.sharedCache.getValue();
			counter.index = -1;
			counter.file = targetFile;
			BusRegistry.INSTANCE.post(counter);
		} else {
			// Manual and automatic backups record their completion time under separate keys in
			// bk_storage.
			if (autoBackup) {
				final JsonPrefs prefs = getStoragePrefs(ctx);
				final JsonPrefs.Editor e = prefs.new Editor();
				e.putLong(System.currentTimeMillis(), "auto_backup_time");
				e.commit();
			} else {
				final JsonPrefs prefs = getStoragePrefs(ctx);
				final JsonPrefs.Editor e = prefs.new Editor();
				e.putLong(System.currentTimeMillis(), "backup_time");
				e.commit();
			}

			// manage max backup required
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Keeps at most max_backup_storage files (default 30) by deleting every entry from
			// index maxBackups onward in the sorted list. For example, 32 files with a limit of 30
			// delete indices 30 and 31.
			final int maxBackups = prefs.getInt("max_backup_storage", 30);
			final MediaSource[] backupFiles = listBackupFiles(ctx);
			if (backupFiles != null && backupFiles.length > maxBackups) {
				for (int i = maxBackups; i < backupFiles.length; i++) {
					backupFiles[i].delete();
				}
			}

			DiagnosticLog.logInfo(ctx, fileCount + " files backed up to " + targetFile.getName());
			// The SelectionState comes from the shared lazy cache, so the same instance is reused
			// and overwritten on each backup.
			counter = (SharedRegistry.SelectionState) SharedRegistry.sharedCache.getValue();
			counter.index = fileCount;
			counter.file = targetFile;
			BusRegistry.INSTANCE.post(counter);
		}
		BusRegistry.INSTANCE.post(SharedRegistry.SingletonHolder.INSTANCE);
		return true;
	}

	/**
	 * Returns null rather than an empty array when there is no folder, the folder is empty, or
	 * none of its names end with ".ap". A single match is returned without sorting. Calling this
	 * creates the default folder if it is missing, because it passes create = true.
	 */
	public static MediaSource[] listBackupFiles(final Context ctx) {
		final DocumentFileEntry backupFolder = getBackupFolder(ctx, true);
		if (null == backupFolder) {
			return null;
		}
		DocumentFileEntry[] docs = backupFolder.listFiles();
		if (docs.length == 0) {
			return null;
		}

		// remove NULL or invalid files
		final ArrayList<DocumentFileEntry> filteredDocs = new ArrayList<DocumentFileEntry>(Arrays.asList(docs));
		int removedFiles = 0;
		for (final Iterator<DocumentFileEntry> it = filteredDocs.listIterator(); it.hasNext(); ) {
			final DocumentFileEntry doc = it.next();
			final String name = doc.file.getName();
			if (name == null || !name.endsWith(".ap")) {
				it.remove();
				++removedFiles;
			}
		}
		// The array is rebuilt only when something was filtered out, so an all-".ap" listing is
		// sorted in place.
		if (removedFiles != 0) {
			docs = filteredDocs.toArray(new DocumentFileEntry[0]);
		}
		if (docs.length == 0) {
			return null;
		} else if (docs.length == 1) {
			return docs;
		}

		final MutableScatterMap<MediaSource, Long> dateCache = new MutableScatterMap<>();
		// Each call uses a fresh cache map, so the time values looked up by CachedTimeComparator
		// are shared only within this one sort.
		Arrays.sort(docs, new CachedTimeComparator(dateCache, null));
		return docs;
	}

	/**
	 * The "bk_storage" JsonPrefs holds backup_path and the backup, auto-backup and restore
	 * timestamps.
	 */
	public static JsonPrefs getStoragePrefs(final Context ctx) {
		return ContextCache.getOrCreate(ctx, "jpref", "bk_storage");
	}

	@Override
	public final void onCreate() {
		super.onCreate();

		// EventBus delivers to higher priorities first, so this service receives the events it
		// subscribes to after other subscribers.
		BusRegistry.INSTANCE.register(this, Integer.MIN_VALUE); // set the lower priority
	}

	@Override
	public final void onDestroy() {
		BusRegistry.INSTANCE.unregister(this);

		super.onDestroy();
	}

	/**
	 * Posted by onEventMainThread after a successful restore. It schedules an AppRestartAction
	 * through CoroutineUtils2 on the IO context rather than restarting on the posting thread.
	 */
	public void onEvent(final SharedInstance ev) {
		// restart this whole thing to apply the restored app settings
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		Object[] lock = MyBackupAgent.BACKUP_LOCK;
		DiagnosticLog.logInfo(app, "restart for applying restored data");
		final AppRestartAction restart = new AppRestartAction();
		CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.ioContext, null,
				new CallInBackgroundCoroutine(250L, restart, null), 2);
	}

	/**
	 * Receives the restore result posted from onHandleIntent; EventBus calls it on the main
	 * thread. A negative value (a failed restore) does nothing. On success it resumes the profile
	 * and rule machinery, zeroes "lupdt" in both managers' prefs, and only then posts
	 * SharedInstance, which leads to the restart.
	 */
	public void onEventMainThread(final ClientFactories.IntHolder ev) {
		if (ev.value >= 0) {
			Object[] lock = MyBackupAgent.BACKUP_LOCK;
			final Context ctx = CoreApp.InstanceHolder.getInstance();
			final RuleManager ruleManager = RuleManager.Holder.INSTANCE;
			ProfileManager.Holder.INSTANCE.resumeActiveProfile();
			RuleManager.startRuleService();

			// reset the last update times
			PrefsEditorUtil.applyOrCommit(ctx.getSharedPreferences("prof_mgr_pref", 0)
					.edit()
					.putLong("lupdt", 0L));
			PrefsEditorUtil.applyOrCommit(ctx.getSharedPreferences("rule_mgr_pref", 0)
					.edit()
					.putLong("lupdt", 0L));
			BusRegistry.INSTANCE.post(SharedInstance.INSTANCE);
		}
	}

	/**
	 * A null intent and any action other than the two constants are ignored.
	 */
	@Override
	public final void onHandleIntent(final Intent intent) {
		if (null == intent) {
			return;
		}
		final String action = intent.getAction();
		if (BACKUP_ACTION.equals(action)) {
			backupToStorage(this, false);
		} else if (RESTORE_ACTION.equals(action)) {
			// quit if no source
			final Uri srcUri = IntentCompat.getParcelableExtra(intent, "uri", Uri.class);
			if (null == srcUri) {
				return;
			}
			final MediaSource src = MediaSource.fromUri(this, srcUri);
			if (null == src) {
				return;
			}

			// quit if storage permission is missing before Android 10
			if (!PrefWnd.isAndroid10OrLater() && src.exists() && !RuntimePermissionsWnd.hasStoragePermissions(this)) {
				return;
			}

			// reset
			LazyValue esc = ClientFactories.FACTORY;
			final EventBus bus = BusRegistry.INSTANCE;
			// The events follow the same pattern as a backup: Marker first, then the IntHolder
			// result, then EmptyMarker.
			bus.post(ClientFactories.Marker.INSTANCE);

			// restore
			final ClientFactories.IntHolder counter;
			final int fileCount;
			synchronized (backupLock) {
				// create restore files from backup
				final BackupDataReader dcx = new BackupDataReader(this, src);
				// Extraction and moving both happen under backupLock, so a backup in this process
				// cannot run at the same time.
				fileCount = restoreFiles(dcx);
				dcx.close();
			}

			// completed
			if (fileCount < 0) {
				DiagnosticLog.logInfo(this, "error when restoring data from " + src.getName());
				counter = (ClientFactories.IntHolder) esc.getValue();
				counter.value = -1;
				bus.post(counter);
			} else {
				final JsonPrefs prefs = getStoragePrefs(this);
				final JsonPrefs.Editor e = prefs.new Editor();
				e.putLong(System.currentTimeMillis(), "restore_time");
				e.commit();

				DiagnosticLog.logInfo(this, fileCount + " files restored from " + src.getName());
				counter = (ClientFactories.IntHolder) esc.getValue();
				counter.value = fileCount;
				bus.post(counter);
			}
			bus.post(ClientFactories.EmptyMarker.INSTANCE);
		}
	}

	/**
	 * Two phases. First every "file#" entry is extracted into a temp folder, and any write failure
	 * returns -1 before anything in the data folder is touched. Then each extracted file is moved
	 * into place, and the number of files moved successfully is returned. An invalid reader or a
	 * temp folder that cannot be created also gives -1.
	 */
	public final int restoreFiles(final BackupDataReader src) {
		if (src.invalid) {
			return -1;
		}

		final File appFolder = getFilesDir();
		final File dataFolder = appFolder.getParentFile();
		// The temp folder lives under filesDir. A copy left over from an earlier run is wiped
		// first, so stale files never get moved.
		final File restoreTmpFolder = new File(appFolder, ".bl_restore_tmp");
		if (restoreTmpFolder.exists()) {
			FileUtils.deleteRecursively(restoreTmpFolder);
		}
		restoreTmpFolder.mkdirs();
		if (!restoreTmpFolder.exists() || !restoreTmpFolder.canRead()) {
			return -1;
		}

		final ArrayList<File> srcFiles = new ArrayList<File>();
		final ArrayList<File> dstFiles = new ArrayList<File>();
		File file;
		File tmpFile;
		File parent;
		boolean parentDirReady;

		// extract to tmp folder
		final int tmpBufSize = 1024;
		final byte[] tmpBuf = new byte[tmpBufSize];
		// extract file entries
		while (src.readEntryHeader()) {
			if (!src.key.startsWith("file#")) {
				continue;
			}

			// substring(5) drops the 5-character "file#" prefix. For example, "file#app_db/x"
			// extracts to filesDir/.bl_restore_tmp/app_db/x with target <data dir>/app_db/x, where
			// the data dir is the parent of filesDir.
			final String fileName = src.key.substring(5);
			file = new File(restoreTmpFolder, fileName);
			tmpFile = new File(dataFolder, fileName);
			// Entries whose relative name resolves outside the temp folder or the data folder (for
			// example through "..") are skipped rather than failing the whole restore.
			if (!isWithin(restoreTmpFolder, file) || dataFolder == null || !isWithin(dataFolder, tmpFile)) {
				continue;
			}
			parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}

			// extract 1 single file
			int length = 0;
			BufferedOutputStream dos = null;
			try {
				dos = new BufferedOutputStream(new FileOutputStream(file));
				// Copies the entry in 1024-byte chunks until readBytes returns 0 or less.
				while ((length = src.readBytes(tmpBuf, tmpBufSize)) > 0) {
					dos.write(tmpBuf, 0, length);
					length += length;
				}
				dos.flush();
				// length is reset to 0 after a successful flush, so only the exception path leaves
				// it negative.
				length = 0;
			} catch (final Exception ex) {
				length = -1;
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (final Throwable ignored) {
						// ignore
					}
				}
			}

			// reset
			if (length < 0) {
				FileUtils.deleteRecursively(restoreTmpFolder);
				return -1;
			}

			srcFiles.add(file);
			dstFiles.add(tmpFile);
		}

		// move from tmp folder
		int fileCount = 0;
		long latestModified = Long.MIN_VALUE;
		final int fc = srcFiles.size();
		// Move phase. An existing target is deleted first, and if that delete fails the entry is
		// skipped. Otherwise a rename is tried, with a copy as the fallback when the rename fails.
		// Failures here do not abort; they only lower the returned count.
		for (int ii = 0; ii < fc; ii++) {
			file = srcFiles.get(ii);
			tmpFile = dstFiles.get(ii);
			parent = tmpFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			parentDirReady = false;

			// clean before rename, then rename or copy
			if (tmpFile.exists() && !tmpFile.delete()) {
				parentDirReady = false;
			} else if (file.renameTo(tmpFile)) {
				parentDirReady = true;
			} else if (FileUtils.copyFile(file, tmpFile)) {
				parentDirReady = true;
			}

			if (parentDirReady) {
				final long lastModified = tmpFile.lastModified();
				if (latestModified < lastModified) {
					latestModified = lastModified;
				}
				++fileCount;
			}
		}

		// clean tmp folder
		FileUtils.deleteRecursively(restoreTmpFolder);
		return fileCount;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator stops "/a/b" from matching "/a/bc". If either path cannot be resolved, the result
	 * is false and the entry is skipped.
	 */
	private static boolean isWithin(final File base, final File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (final IOException ex) {
			return false;
		}
	}
}
