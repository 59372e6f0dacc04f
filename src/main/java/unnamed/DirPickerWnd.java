/*
 * An activity that lets the user pick a directory that is both readable and writable. The user can
 * step into a child folder, go up to the parent, switch between storage roots from the menu, or
 * create a folder in a dialog. navigateTo is the one place that rebuilds dirs and listNames
 * together, moves currentDir, replaces the folder observer and refreshes the OK button and the
 * menu. pathMap remembers the last path visited under each root, so switching roots returns to
 * that spot. OK returns the path in the "selected_dir" extra with result code 1, and Cancel
 * returns 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.collection.MutableScatterMap;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DirPickerWnd extends blBaseGgFrgWnd {
    public static final int DEFAULT_MODE;
    public ArrayAdapter<String> adapter;
    public Button cancelButton;
    /**
     * Null until a valid "init_dir" is given or a directory is listed successfully. Every button
     * and menu handler reads it.
     */
    public File currentDir;
    public Button okButton;
    public TextView pathLabel;
    public ImageButton upButton;
    /**
     * Holds the storage-root menu entries. It is created only when pathMap has at least two roots
     * and stays null otherwise, and every user of it checks for null.
     */
    public ArrayList<MenuItem> menuItems;
    /**
     * Prefills the name field of the new-folder dialog. After a folder is created, it holds that
     * folder's name.
     */
    public String newDirName;
    public DirObserver observer;
    /**
     * Runs parallel to listNames, so row i in the list opens dirs[i].
     */
    public File[] dirs;
    /**
     * Maps each storage-root path to the last absolute path visited under it. The keys are also
     * the titles of the root menu items.
     */
    public final MutableScatterMap<String, String> pathMap = new MutableScatterMap<>();
    public ArrayList<String> listNames;
    public ListView listView;

    /**
     * The cast of getActivity means this dialog works only when shown from a DirPickerWnd. It
     * reads its initial text from the "n" argument.
     */
    public static class NewDirDialog extends ActivityDialogFragment {
        public static final int DEFAULT_FLAG = 0;
        public EditText nameInput;

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            String str = getArguments().getString("n");
            DirPickerWnd dirPickerWnd = (DirPickerWnd) getActivity();
            LayoutInflater layoutInflater = dirPickerWnd.getLayoutInflater();
            View inflate = layoutInflater.inflate(2131493059, null, false);
            this.nameInput = (EditText) ViewUtils.requireViewById(inflate, 2131296687);
            this.nameInput.setText(str);
            ViewUtils2.requestFocusWhenAttached(this.nameInput, dirPickerWnd);
            Dialog create = DialogFactory.createDialogBuilder(dirPickerWnd)
                    .setTitle(2131886220)
                    .setView(inflate).setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            NewDirDialog fragment = NewDirDialog.this;
                            DirPickerWnd dirPickerWnd = (DirPickerWnd) fragment.getActivity();
                            // The activity can already be gone when the button is pressed, in
                            // which case the click is ignored.
                            if (dirPickerWnd != null) {
                                String trim = fragment.nameInput.getText().toString().trim();
                                int showToastRes;
                                File file;
                                // A null current directory gets the same toast as a failed mkdir,
                                // while a directory that exists but cannot be written gets its own
                                // toast. The name is never null here, because toString().trim()
                                // always returns a string.
                                if (trim == null
                                        || (file = dirPickerWnd.currentDir) == null
                                        || !file.canWrite()) {
                                    file = dirPickerWnd.currentDir;
                                    if (file == null || file.canWrite()) {
                                        showToastRes = 2131886216;
                                    } else {
                                        showToastRes = 2131886218;
                                    }
                                } else {
                                    // An empty name resolves to the current directory itself,
                                    // which exists, so it takes the already-exists toast.
                                    file = new File(dirPickerWnd.currentDir, trim);
                                    if (file.exists()) {
                                        showToastRes = 2131886217;
                                    } else if (file.mkdir()) {
                                        showToastRes = 0;
                                    } else {
                                        showToastRes = 2131886216;
                                    }
                                }
                                // Any non-zero resource means failure: a toast is shown and
                                // newDirName stays unchanged. This handler does not rebuild the
                                // list after a successful mkdir.
                                if (showToastRes > 0) {
                                    SolarUtils.showToastRes(dirPickerWnd, showToastRes, 1);
                                    return;
                                }
                                dirPickerWnd.newDirName = trim;
                            }
                        }
                    }).create();
            Window window = create.getWindow();
            if (window != null) {
                window.setSoftInputMode(5);
            }
            return create;
        }
    }

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Returns true only for a non-null path that is a directory and is both readable and writable.
     * A missing path fails the isDirectory test.
     */
    public static boolean isWritableDir(File file) {
        if (file == null
                || !file.isDirectory()
                || !file.canRead()
                || !file.canWrite()) {
            return false;
        }
        return true;
    }

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String absolutePath;
        File file;
        File file2;
        super.onCreate(bundle);
        setContentView(IsMaterialDesign3Theme() ? 2131493052 : 2131493060);
        ShowTransparentNavigationBar(requireView(2131297275), requireView(2131297277));
        // The call is wrapped because it may throw. On failure the primary storage is simply left
        // out of pathMap.
        try {
            file = Environment.getExternalStorageDirectory();
        } catch (Throwable th) {
            file = null;
        }
        if (file != null) {
            absolutePath = file.getAbsolutePath();
            this.pathMap.set(absolutePath, absolutePath);
        } else {
            absolutePath = null;
        }
        // A second storage root is added only when it differs from the primary one, so a device
        // with one volume ends up with one key and no root menu.
        String defaultSdPath = StorageUtil.getSdCardPath(true);
        if (defaultSdPath != null && !defaultSdPath.equals(absolutePath)) {
            String defaultSdPathFull = defaultSdPath;
            // Picks the first app directory that lies on the card as the starting path for that
            // root. For example, the card "/storage/X" would start at
            // "/storage/X/Android/data/pkg/files" if such a directory is returned; otherwise it
            // starts at the card root.
            for (File file3 : StorageUtil.getExternalAppDirs(this)) {
                String absolutePath2 = file3.getAbsolutePath();
                if (absolutePath2.startsWith(defaultSdPath)) {
                    defaultSdPathFull = absolutePath2;
                    break;
                }
            }
            this.pathMap.set(defaultSdPath, defaultSdPathFull);
        }
        SetSupportActionBar(2131297276);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The requested start folder is kept only if it exists and can be written; anything else
        // leaves currentDir null so the fallback further down applies.
        String stringExtra = getIntent().getStringExtra("init_dir");
        if (stringExtra != null) {
            file2 = new File(stringExtra);
            if (!file2.exists()
                    || !file2.canWrite()) {
                file2 = null;
            }
        } else {
            file2 = null;
        }
        this.currentDir = file2;
        this.newDirName = getIntent().getStringExtra("new_dir_name");
        this.okButton = (Button) getView(2131296460);
        this.cancelButton = (Button) getView(2131296459);
        this.upButton = (ImageButton) requireView(2131296461);
        this.upButton.setImageResource(ThemeUtils.isNightMode(this) ? 2131230906 : 2131230907);
        this.pathLabel = (TextView) getView(2131297298);
        this.listView = (ListView) getView(2131296595);
        requireView(2131296689).setVisibility(0);
        this.okButton.setVisibility(0);
        this.okButton.setText(17039370);
        View.OnClickListener okListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                DirPickerWnd dirPickerWnd = DirPickerWnd.this;
                // A click does nothing unless the current directory passes isWritableDir. Callers
                // must look for result code 1, not Activity.RESULT_OK.
                if (DirPickerWnd.isWritableDir(dirPickerWnd.currentDir)) {
                    if (dirPickerWnd.currentDir != null) {
                        dirPickerWnd.currentDir.getAbsolutePath();
                    }
                    Intent intent = new Intent();
                    if (dirPickerWnd.currentDir != null) {
                        intent.putExtra("selected_dir", dirPickerWnd.currentDir.getAbsolutePath());
                    }
                    dirPickerWnd.setResult(1, intent);
                    dirPickerWnd.finish();
                }
            }
        };
        this.okButton.setOnClickListener(okListener);
        this.cancelButton.setVisibility(0);
        this.cancelButton.setText(17039360);
        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Activity activity = DirPickerWnd.this;
                activity.setResult(0);
                activity.finish();
            }
        };
        this.cancelButton.setOnClickListener(cancelListener);
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                DirPickerWnd dirPickerWnd = DirPickerWnd.this;
                // The bounds check ignores a click on a row whose index is beyond dirs.
                if (dirPickerWnd.dirs != null
                        && i >= 0
                        && i < dirPickerWnd.dirs.length) {
                    dirPickerWnd.navigateTo(dirPickerWnd.dirs[i]);
                }
            }
        };
        this.listView.setOnItemClickListener(itemListener);
        View.OnClickListener upListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                DirPickerWnd dirPickerWnd = DirPickerWnd.this;
                // At the filesystem root getParentFile returns null, so the Up button has no
                // effect there.
                if (dirPickerWnd.currentDir != null) {
                    File parentFile = dirPickerWnd.currentDir.getParentFile();
                    if (parentFile != null) {
                        dirPickerWnd.navigateTo(parentFile);
                    }
                }
            }
        };
        this.upButton.setOnClickListener(upListener);
        this.listNames = new ArrayList<>();
        // The adapter reads listNames directly, so navigateTo refreshes the view by changing that
        // list and calling notifyDataSetChanged.
        this.adapter = new ArrayAdapter<>(this, 17367043, this.listNames);
        this.listView.setAdapter(this.adapter);
        // With no usable start folder, it tries primary external storage and falls back to "/"
        // when that is not writable. If "/" cannot be listed either, currentDir stays null.
        if (this.currentDir == null) {
            try {
                file2 = Environment.getExternalStorageDirectory();
            } catch (Throwable th2) {
                file2 = null;
            }
            file = file2;
            if (!isWritableDir(file)) {
                file = new File("/");
            }
        } else {
            file = this.currentDir;
        }
        navigateTo(file);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(2131623949, menu);
        MenuItem findItem = menu.findItem(2131296947);
        if (findItem != null) {
            // The new-folder icon follows how dark the action bar is. It uses the themed context
            // of the action bar when there is one, then the brightness of a theme color, and
            // finally the app's night-mode state when that color reads as 0.
            boolean isDark;
            ActionBar supportActionBar = getSupportActionBar();
            Context context;
            if (supportActionBar != null && (context = supportActionBar.getThemedContext()) != null) {
                isDark = ThemeUtils.isNightMode(context);
            } else {
                int themeColor = 0;
                try {
                    int[] themeAttrs = ThemeAttrIds.THEME_ATTRS;
                    themeColor = MaterialColors.getColor(this, 2130969243, 0);
                } catch (Exception e) {
                }
                if (themeColor != 0) {
                    isDark = ColorUtils2.isDark(themeColor);
                } else {
                    isDark = ThemeUtils.isNightMode(this);
                }
            }
            findItem.setIcon(isDark ? 2131230894 : 2131230895);
        }
        // Each root gets a checkable item with IDs counting up from 100 and order 999, titled with
        // its pathMap key. menuItems is rebuilt every time the menu is created.
        int titleId = 100;
        if (this.pathMap.getSize() >= 2) {
            this.menuItems = new ArrayList<>(this.pathMap.getSize());
            for (String str : this.pathMap.asMap().keySet()) {
                MenuItem add = menu.add(0, titleId, 999, str);
                add.setCheckable(true);
                this.menuItems.add(add);
                titleId++;
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        // Only drops the observer reference; onPause has already stopped it in the normal
        // lifecycle.
        this.observer = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 2131296947) {
            String str = this.newDirName;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The fragment tag blocks a second copy of the dialog, and nothing is shown while the
            // window is no longer valid.
            if (supportFragmentManager.findFragmentByTag("egw$dao") != null || blBaseGgFrgWnd.IsWndInvalid(this)) {
                return true;
            }
            NewDirDialog newDirDialog = new NewDirDialog();
            Bundle bundle = new Bundle();
            bundle.putString("n", str);
            newDirDialog.setArguments(bundle);
            ActivityDialogFragment.FragmentLauncher.showDialog(this, newDirDialog, supportFragmentManager, "egw$dao");
            return true;
        } else if (this.menuItems != null) {
            for (MenuItem menuItem2 : this.menuItems) {
                if (itemId == menuItem2.getItemId()) {
                    // Saves where the user is under the current root before jumping. For example,
                    // at "/storage/emulated/0/Music", choosing "/storage/X" stores ".../Music"
                    // under "/storage/emulated/0" and then opens pathMap["/storage/X"]. The lookup
                    // goes by the item's title, so titles must equal the map keys.
                    if (this.currentDir != null) {
                        String findMatchingRoot = findMatchingRoot();
                        if (findMatchingRoot != null) {
                            this.pathMap.set(findMatchingRoot, this.currentDir.getAbsolutePath());
                        }
                    }
                    String str2 = this.pathMap.get(menuItem2.getTitle().toString());
                    if (str2 != null) {
                        navigateTo(new File(str2));
                        return true;
                    }
                }
            }
            return super.onOptionsItemSelected(menuItem);
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The observer is stopped while paused and started again in onResumeFragments, so it
        // watches only while the screen is active.
        FileObserver dirObserver = this.observer;
        if (dirObserver != null) {
            dirObserver.stopWatching();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem findItem = menu.findItem(2131296947);
        if (findItem != null) {
            // The new-folder item is visible only when the current folder can be written. The root
            // whose prefix matches the current path is checked, and when no root matches, the
            // check marks stay as they were.
            findItem.setVisible(isWritableDir(this.currentDir));
        }
        if (this.menuItems != null) {
            String findMatchingRoot = findMatchingRoot();
            if (findMatchingRoot != null) {
                for (MenuItem menuItem : this.menuItems) {
                    menuItem.setChecked(menuItem.getTitle().toString().equals(findMatchingRoot));
                }
            }
        }
        return true;
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        FileObserver dirObserver = this.observer;
        if (dirObserver != null) {
            dirObserver.startWatching();
        }
    }

    /**
     * A null or non-directory argument changes nothing except the OK-button refresh at the end. If
     * listFiles throws or returns null, for example for an unreadable folder, the old listing and
     * currentDir are kept.
     */
    public final void navigateTo(File file) {
        if (file != null && file.isDirectory()) {
            File[] listFiles = null;
            try {
                listFiles = file.listFiles();
            } catch (Throwable th) {
            }
            if (listFiles != null) {
                // File.compareTo orders by pathname string, so on Android uppercase names sort
                // before lowercase ones.
                Arrays.sort(listFiles);
                // The first pass counts directories so that dirs has exactly the right size. The
                // index check in the second pass keeps writes within that size.
                int number = 0;
                for (File file2 : listFiles) {
                    if (file2.isDirectory()) {
                        number++;
                    }
                }
                this.dirs = new File[number];
                this.listNames.clear();
                int index = 0;
                for (File file2 : listFiles) {
                    if (index >= number) {
                        break;
                    }
                    if (file2.isDirectory()) {
                        this.dirs[index] = file2;
                        String name = file2.getName();
                        // mark folders that lack write or read access
                        if (!file2.canRead() || !file2.canWrite()) {
                            // A folder that is readable but not writable gets " (-W)". An
                            // unreadable folder gets " (-R)" whether or not it is writable.
                            if (file2.canRead() && !file2.canWrite()) {
                                name = name + " (-W)";
                            } else if (!file2.canRead()) {
                                name = name + " (-R)";
                            }
                        }
                        this.listNames.add(name);
                        index++;
                    }
                }
                // Both lists were filled from the sorted listFiles, so each name stays at the same
                // position as its File.
                this.currentDir = file;
                this.pathLabel.setText(file.getAbsolutePath());
                this.adapter.notifyDataSetChanged();
                // The old observer is stopped before a new one is made for the new path, so only
                // one folder is watched at a time.
                FileObserver dirObserver = this.observer;
                if (dirObserver != null) {
                    dirObserver.stopWatching();
                }
                String absolutePath = file.getAbsolutePath();
                this.observer = new DirObserver(this, absolutePath);
                this.observer.startWatching();
                file.getAbsolutePath();
            } else {
                file.getAbsolutePath();
            }
        }
        // Runs even when listing failed, updating the OK button and the menu for whatever
        // currentDir now holds. Before the first success it is null, and the OK button keeps its
        // initial state.
        if (this.currentDir != null) {
            this.okButton.setEnabled(isWritableDir(this.currentDir));
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Returns the first pathMap key, in map iteration order, that is a plain string prefix of the
     * current path, or null when there is no current folder or no match.
     */
    public final String findMatchingRoot() {
        if (this.currentDir != null) {
            String absolutePath = this.currentDir.getAbsolutePath();
            for (String str : this.pathMap.asMap().keySet()) {
                if (absolutePath.startsWith(str)) {
                    return str;
                }
            }
        }
        return null;
    }
}
