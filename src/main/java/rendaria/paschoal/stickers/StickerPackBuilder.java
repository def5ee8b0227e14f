/*
 * Builds one sticker pack on external storage from a list of URLs, then has it added through the
 * inherited addStickerPackToWhatsApp. Callers set the pack up with the chained setters and then
 * call startDownload. On a background thread, startDownload fetches each changed file with
 * downloadSingleFile, then generatePackJson writes the pack's own JSON file. After that,
 * generateContentsJsonFile rebuilds the combined contents file from every pack folder and calls
 * addStickers. The instance fields carry state between these steps: currentIndex and the
 * fileUrls/filePaths pair, downloadFailed, and dialogFragment, which is dismissed as the flow ends
 * or fails. The static deletePackFolder and writeContentsJson do the same delete and rebuild for a
 * given Context without an instance.
 */
package rendaria.paschoal.stickers;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvarel.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the settings for a single pack, keyed by identifier. Its download and
 * file-writing steps run against folders under baseDir in the app's external files directory.
 */
public class StickerPackBuilder extends WhatsAppStickerHelper{

    private String theme = null;
    private Context context = null;
    private String identifier = null;
    private String packTitle = null;
    List fileUrls = null; //urls from where to download stickers
    /**
     * Each entry is passed with the local file to FileChecksum.matchesChecksum, and a match skips
     * that download. Entry i pairs with fileUrls entry i. startDownload takes its loop count from
     * fileUrls.size(), so this list needs at least that many entries.
     */
    List filePaths = null;
    private String publisherName = null;
    private int packVersion = 0;
    /**
     * Shown by showErrorToast. initDefaults fills it, and setToastErrorStr can replace it.
     */
    private String toastErrorStr = null;
    private String toastPackNotAdded = null;
    /**
     * Handed unchanged to addStickerPackToWhatsApp together with the dialog.
     */
    private Runnable destroyServiceRunnable = null;
    /**
     * May stay null. dismissDialogFrag swallows the resulting exception, so the flow still runs
     * without a dialog.
     */
    private DialogFragment dialogFragment = null;
    /**
     * initDefaults assigns the same value again, so both constructors leave it equal to
     * StickerContentProvider.baseDir.
     */
    private String baseDir = StickerContentProvider.baseDir;
    private  boolean avoidCache = false;

    /**
     * Set to true only just before generateContentsJsonFile(true) calls addStickers. startDownload
     * resets it to false.
     */
    public boolean autoAdd = false;
    /**
     * Written by the worker thread in startDownload. Once it is true, the remaining URLs are
     * skipped, and the run ends by deleting the pack instead of writing its JSON.
     */
    private boolean downloadFailed = false;
    /**
     * addStickers looks up the provider by this authority. The default from initDefaults is the
     * package name plus a fixed suffix.
     */
    private String contentProviderAuthority = null;
    /**
     * Shared between the startDownload loop and downloadSingleFile. The latter reads
     * fileUrls.get(currentIndex), so it must only be called while the index points at the URL of
     * the sticker being fetched.
     */
    private int currentIndex = 0;

    /**
     * Removes the entries directly inside the pack folder, then the folder itself. File.delete
     * returns false instead of throwing for a non-empty directory, so a nested folder with
     * contents would leave the pack folder in place.
     */
    public static void deletePackFolder (Context context, String packId) {
        //Delete pack and its contents
        String packDir;
        File directory;
        packDir = StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b");
        // The path is baseDir, then a fixed string, then packId. deletePrevious, generatePackJson
        // and startDownload build the same path, so they all address one folder.
        directory = context.getExternalFilesDir(StickerContentProvider.baseDir + packDir + packId);

        if (directory.isDirectory()) {
            String[] files = directory.list();
            try{
                for (int i = 0; i < files.length; i++) {
                    File file = new File(directory, files[i]);
                    file.delete();
                }} catch (Exception e){
            }
        }

        // Succeeds only once the loop above has emptied the folder.
        try{
            directory.delete();} catch (Exception e){
        }
    }


    /**
     * Static twin of generateContentsJsonFile, rooted at the packDir argument. Every failure here
     * is swallowed silently: no toast is shown, and nothing is added afterward.
     */
    public static void writeContentsJson(Context context, String packDir) {
        //Collect the JSON of every valid sticker pack folder and write it into one file

        File packsDirectory = context.getExternalFilesDir(packDir);

        //List of each sticker pack folder
        List<File> stickerFiles = new ArrayList<File>();

        if (packsDirectory.isDirectory()) {
            String[] files = packsDirectory.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(packsDirectory, files[i]);
                if (file.isDirectory()){
                    stickerFiles.add(file);
                }
            }
        }

        List<File> verifiedStickerFiles = new ArrayList<File>();

        //Keep each sticker pack folder that has more than three entries, except the excluded one
        String[] files = packsDirectory.list();
        for (int i = 0; i < files.length; i++) {
            File file = new File(packsDirectory, files[i]);
            // File.list counts every entry, files and folders alike. So a pack folder needs at
            // least four entries to qualify; one holding only three stickers is skipped.
            if (file.isDirectory() && file.list().length > 3) {
                // One folder name is always left out. The comparison is exact and case-sensitive.
                if (!file.getName().equals(StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d")))
                    verifiedStickerFiles.add(file);
            }
        }

        List<File> contentsFiles = new ArrayList<File>();

        //Collect the matching files inside each sticker pack folder
        for (int i = 0; i < verifiedStickerFiles.size(); i++) {
            if (verifiedStickerFiles.get(i).isDirectory()) {
                String[] contents = verifiedStickerFiles.get(i).list();
                for (int j = 0; j < contents.length; j++) {
                    File file = new File(verifiedStickerFiles.get(i), contents[j]);
                    // contains is checked against the whole path text, not just the file name, so
                    // the two strings also match inside folder names.
                    if (file.toString().contains(StringDecryptor.decrypt("676a9ba88a8439673ee3b77d661c0f8b")) || file.toString().contains(StringDecryptor.decrypt("2dbd0c5d83eafd05a527aae679b6f628"))) {
                        contentsFiles.add(file);
                    }
                }
            }
        }

        //Put the JSON of each collected file into one JSONArray

        JSONArray allContentsJsonArray = new JSONArray();

        for (int i = 0; i < contentsFiles.size(); i++) {
            try {
                // Jackson re-serializes the file compactly. Dropping the first and last characters
                // then strips the outer brackets of the one-element array that generatePackJson
                // writes, so [{"k":1}] becomes {"k":1}.
                JsonNode node = new ObjectMapper().readTree(contentsFiles.get(i));
                String nodeStr = node.toString();
                StringBuilder sb = new StringBuilder(nodeStr);
                sb.deleteCharAt(0);
                sb.deleteCharAt(sb.length() - 1);
                nodeStr = sb.toString();
                // Every occurrence of a fixed string is removed before parsing. If a file held
                // more than one object, the stripped text is not a single object, JSONObject
                // throws, and that pack is left out.
                nodeStr = nodeStr.replace(StringDecryptor.decrypt("d27a4f3822f4b4426775f33f4c5d702f"), "");
                JSONObject myObj = new JSONObject(nodeStr);
                // A broken file leaves out only its own pack.
                allContentsJsonArray.put(myObj);
            } catch (Exception e) {
            }
        }

        try {
            // A fixed object is appended after all packs, so whenever it parses it is the last
            // array element.
            JSONObject myObj = new JSONObject(StringDecryptor.decrypt("6fb23f89575d29ad239aa3b7e951eec7c90c5067ed48c553d42781f32f382c6f289f297e4ff145b655caf5087aae13d512150c9cf47b8207d932a1acaebfc08e718c722ec0ac899979e265e2df51200223dfd7fdf045000a43a91868ef8a4c855483a8e3380e6eb02184e1ffdcae7170bd30f0a6bad94cafd6fa56b6aab68f416f768702923ca6f182eed825d2023e783e7c7ff452bf31db7d1864eed5ab50e32b4bb98c6d3b4f1545ab52681c556427a3d26d90917121f794262862204dc01d0d4d2b248cd2cabf7d6c61d0605fff85d1c0a6a99165d0d4261f960854211fea057817443073605dad4e7ca3e6757a3860ebe74f7fea60c2f54e00dfb01e1067221d35a269d41990f19eaec8deb30df327f7b67b5535bfae1e71d5b4a74933581fbce026795c13755827a0d38ade556d160ec1f3ab12d293db9c78b1a3ca76c78c6f6b45d9c24cb36a3cdf090c06300c"));

            allContentsJsonArray.put(myObj);
        } catch (Exception e) {
        }

        //Combine contents json from all sticker packs
        JSONObject finalContentsJson = new JSONObject();
        try {
            // The top-level object gets three keys: one whose value ends with the package name,
            // one holding an empty string, and the pack array.
            finalContentsJson.put(StringDecryptor.decrypt("0f0c55c08eef0445a871178ccebe9e28ede3aa2450ac60eb68f7228fce1c391c"), StringDecryptor.decrypt("1c58abb3f095762659eaf4b963366193a43cd8e7f817250fc70abca1e25d458274d29be6d78bac787b03d416084a3271") + context.getPackageName());
            finalContentsJson.put(StringDecryptor.decrypt("ec9a5cecf7f1c6aa8880af0fddb5fc7e6c5935af06335ea682770993cf5aa01e"), "");
            finalContentsJson.put(StringDecryptor.decrypt("cf4fc214963bcd3c5adc9621679b8772"), allContentsJsonArray);

        } catch (Exception e) {
        }

        // getExternalFilesDir makes a directory at the path it returns. The delete below removes
        // that empty directory, so createNewFile can put a plain file there.
        File file = context.getExternalFilesDir(packDir + StringDecryptor.decrypt("099b8c1268ccae59cc24901610830ea9"));

        try {
            file.delete();
        } catch (Exception e) {
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
        }

        // FileWriter truncates the file. The same fixed string is stripped once more from the
        // final text.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(finalContentsJson.toString().replace(StringDecryptor.decrypt("d27a4f3822f4b4426775f33f4c5d702f"), ""));
            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * The id also serves as the pack title until setPackTitle replaces it.
     */
    public StickerPackBuilder(Context ct, String th, String id) {
        context = ct;
        theme = th;
        identifier = id;
        packTitle = id;
        initDefaults();
    }

    /**
     * identifier, theme and packTitle stay null here. identifier must be set before startDownload
     * or generatePackJson, because it is joined into the folder path.
     */
    public StickerPackBuilder(Context ct) {
        context = ct;
        initDefaults();
    }

    /**
     * Needs context to be set, since it calls getPackageName; both constructors assign context
     * first. Setters called after construction override these values.
     */
    private void initDefaults() {
        //Defaults
        publisherName = StringDecryptor.decrypt("62c0fba02fcc115ce42bb9bf0ff5dddf");
        packVersion = 1;
        avoidCache = true;
        baseDir = StickerContentProvider.baseDir;
        toastErrorStr = StringDecryptor.decrypt("85ef285e0b76fd6a64d342d76c183160");
        toastPackNotAdded = StringDecryptor.decrypt("8ca49a166f55716ef211e9ac9a49a8e5");
        contentProviderAuthority = context.getPackageName() + StringDecryptor.decrypt("394b9852641fba7e7babbd803dab731d7ac882d485f901a8cba7066528e6a677");
    }

    public StickerPackBuilder setIdentifier(String id) {
        identifier = id;
        return this;
    }

    public StickerPackBuilder setPackTitle(String title) {
        packTitle = title;
        return this;
    }

    /**
     * Only the references are stored, so later changes to the caller's lists are visible here. The
     * two lists are paired by index.
     */
    public StickerPackBuilder setFileUrlList(List<String> urls, List<String> files) {
        fileUrls = urls;
        filePaths = files;
        return this;
    }

    public StickerPackBuilder setPublisherName(String name) {
        publisherName = name;
        return this;
    }

    public StickerPackBuilder setPackVersion(int version) {
        packVersion = version;
        return this;
    }

    public StickerPackBuilder setAvoidCache(boolean bool) {
        avoidCache = bool;
        return this;
    }

    public StickerPackBuilder setTheme(String str) {
        theme = str;
        return this;
    }

    public StickerPackBuilder setToastErrorStr(String toastErrStr) {
        toastErrorStr = toastErrStr;
        return this;
    }

    public StickerPackBuilder setToastPackNotAddedStr(String toastPackNotAddStr) {
        toastPackNotAdded = toastPackNotAddStr;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setDestroyServiceRunnable(Runnable serviceRunnable) {
        destroyServiceRunnable = serviceRunnable;
    }

    /**
     * setCancelable is applied at once, so fragment must not be null here, and a null Boolean
     * would fail on unboxing.
     */
    public StickerPackBuilder setDialogFragment(DialogFragment fragment, Boolean statusA) {
        dialogFragment = fragment;
        dialogFragment.setCancelable(statusA);
        return this;
    }

    public StickerPackBuilder setContentProviderAuthority(String str) {
        contentProviderAuthority = str;
        return this;
    }

    /**
     * Called from several exit paths, and on a successful run it is reached twice. The catch-all
     * lets a repeat or a missing fragment pass without breaking the flow.
     */
    public void dismissDialogFrag() {
        try {
            dialogFragment.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Makes the in-process provider reread the contents file before the add request, so the
     * request sees the pack just written. The cast requires the provider under
     * contentProviderAuthority to be a StickerContentProvider in this process;
     * getLocalContentProvider returns null for a remote one.
     */
    public void addStickers() {
        ContentResolver resolver = context.getContentResolver();
        ContentProviderClient provider = resolver.acquireContentProviderClient(contentProviderAuthority);
        ContentProvider lProvider = provider.getLocalContentProvider();
        StickerContentProvider scProvider = (StickerContentProvider) lProvider;
        scProvider.readContentFile(context);
        // Frees the client once the reread is done, before the add request.
        provider.release();

        try {
            // Failures of the add request are only printed; the user sees no toast for them.
            addStickerPackToWhatsApp(context, identifier, packTitle, contentProviderAuthority, toastPackNotAdded, dialogFragment, destroyServiceRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance form of deletePackFolder, using baseDir and identifier. startDownload calls it
     * after a failed download, so no partial pack is left for the contents rebuild.
     */
    public void deletePrevious() {
        String packDir = StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b");
        File directory;
        directory = context.getExternalFilesDir(baseDir + packDir + identifier);
        if (directory.isDirectory()) {
            String[] files = directory.list();
            try{
                for (int i = 0; i < files.length; i++) {
                    File file = new File(directory, files[i]);
                    file.delete();
                }} catch (Exception e){
            }
        }

        try{
            directory.delete();} catch (Exception e){
        }
    }

    /**
     * With autoAddStickers true, addStickers runs inside the same try as the write. A provider
     * lookup failure there therefore ends in the catch below, which dismisses the dialog and shows
     * the toast.
     */
    public void generateContentsJsonFile(boolean autoAddStickers) {
        //Collect the JSON of every valid sticker pack folder and write it into one file

        File packsDirectory = context.getExternalFilesDir(baseDir);

        //List of each sticker pack folder with more than three entries, except the excluded one
        List<File> stickerFiles = new ArrayList<File>();

        String[] files = packsDirectory.list();
        for (int i = 0; i < files.length; i++) {
            File file = new File(packsDirectory, files[i]);
            if (file.isDirectory() && file.list().length > 3) {
                if (!file.getName().equals(StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d")))
                    stickerFiles.add(file);
            }
        }

        List<File> contentsFiles = new ArrayList<File>();

        //Collect the matching files inside each sticker pack folder
        for (int i = 0; i < stickerFiles.size(); i++) {
            if (stickerFiles.get(i).isDirectory()) {
                String[] contents = stickerFiles.get(i).list();
                for (int j = 0; j < contents.length; j++) {
                    File file = new File(stickerFiles.get(i), contents[j]);
                    if (file.toString().contains(StringDecryptor.decrypt("676a9ba88a8439673ee3b77d661c0f8b")) || file.toString().contains(StringDecryptor.decrypt("2dbd0c5d83eafd05a527aae679b6f628"))) {
                        contentsFiles.add(file);
                    }
                }
            }
        }

        //Put the JSON of each collected file into one JSONArray
        JSONArray allContentsJsonArray = new JSONArray();
        for (int i = 0; i < contentsFiles.size(); i++) {
            try {
                JsonNode node = new ObjectMapper().readTree(contentsFiles.get(i));
                String nodeStr = node.toString();
                StringBuilder sb = new StringBuilder(nodeStr);
                sb.deleteCharAt(0);
                sb.deleteCharAt(sb.length() - 1);
                nodeStr = sb.toString();
                nodeStr = nodeStr.replace(StringDecryptor.decrypt("d27a4f3822f4b4426775f33f4c5d702f"), "");
                JSONObject myObj = new JSONObject(nodeStr);
                allContentsJsonArray.put(myObj);
            } catch (Exception e) {
                // Unlike the static form, a parse failure shows an error toast, but the file is
                // still written with the other packs.
                showErrorToast();
            }
        }


        try {
            JSONObject myObj = new JSONObject(StringDecryptor.decrypt("6fb23f89575d29ad239aa3b7e951eec7c90c5067ed48c553d42781f32f382c6f289f297e4ff145b655caf5087aae13d512150c9cf47b8207d932a1acaebfc08e718c722ec0ac899979e265e2df51200223dfd7fdf045000a43a91868ef8a4c855483a8e3380e6eb02184e1ffdcae7170bd30f0a6bad94cafd6fa56b6aab68f416f768702923ca6f182eed825d2023e783e7c7ff452bf31db7d1864eed5ab50e32b4bb98c6d3b4f1545ab52681c556427a3d26d90917121f794262862204dc01d0d4d2b248cd2cabf7d6c61d0605fff85d1c0a6a99165d0d4261f960854211fea057817443073605dad4e7ca3e6757a3860ebe74f7fea60c2f54e00dfb01e1067221d35a269d41990f19eaec8deb30df327f7b67b5535bfae1e71d5b4a74933581fbce026795c13755827a0d38ade556d160ec1f3ab12d293db9c78b1a3ca76c78c6f6b45d9c24cb36a3cdf090c06300c"));
            allContentsJsonArray.put(myObj);
        } catch (Exception e) {
        }

        //Combine contents json from all sticker packs
        JSONObject finalContentsJson = new JSONObject();
        try {
            finalContentsJson.put(StringDecryptor.decrypt("0f0c55c08eef0445a871178ccebe9e28ede3aa2450ac60eb68f7228fce1c391c"), StringDecryptor.decrypt("1c58abb3f095762659eaf4b963366193a43cd8e7f817250fc70abca1e25d458274d29be6d78bac787b03d416084a3271") + context.getPackageName());
            finalContentsJson.put(StringDecryptor.decrypt("ec9a5cecf7f1c6aa8880af0fddb5fc7e6c5935af06335ea682770993cf5aa01e"), "");
            finalContentsJson.put(StringDecryptor.decrypt("cf4fc214963bcd3c5adc9621679b8772"), allContentsJsonArray);

        } catch (Exception e) { }

        // Same step as in the static form: getExternalFilesDir leaves a directory here, which is
        // removed before the file is created.
        File file = context.getExternalFilesDir(baseDir + StringDecryptor.decrypt("099b8c1268ccae59cc24901610830ea9"));

        try {
            file.delete();
        } catch (Exception e) {
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
        }

        try (FileWriter writer = new FileWriter(file)) {
            writer.write(finalContentsJson.toString().replace(StringDecryptor.decrypt("d27a4f3822f4b4426775f33f4c5d702f"), ""));
            writer.flush();
            writer.close();

            // autoAdd is raised before addStickers runs, so it is already true while the add
            // request is in progress.
            if (autoAddStickers == true) {
                autoAdd = true;
                addStickers();
            }

        } catch (Exception e) {
            dismissDialogFrag();
            showErrorToast();
        }
    }

    /**
     * Lists the sticker files in this pack's folder and builds one pack object from the builder's
     * settings. It writes that object inside a one-element array, then rebuilds the contents file
     * with auto-add turned on.
     */
    public void generatePackJson() {
        //Write pack JSON file with the stickers within this pack

        String packDir = StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b");
        File directory;
        directory = context.getExternalFilesDir(baseDir + packDir + identifier);
        List<String> stickerNameList = new ArrayList<String>();
        if (directory.isDirectory()) {
            String[] files = directory.list();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i];
                // contains matches the fixed string anywhere in the name, not only at its end.
                if (fileName.contains(StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558"))) {
                    stickerNameList.add(fileName);
                }
            }
        }

        JSONArray stickerArray = new JSONArray();
        for (int i = 0; i < stickerNameList.size(); i++) {
            JSONObject stickerJson = new JSONObject();
            // On failure, break stops the loop, and the array keeps only the stickers added before
            // it.
            try { stickerJson.put(StringDecryptor.decrypt("5ba884ee5e14ee008b620e8081112dd8"), stickerNameList.get(i)); } catch (Exception ee) { showErrorToast(); break; }
            stickerArray.put(stickerJson);
        }

        JSONObject myJsonObj = new JSONObject();
        try {
            myJsonObj.put(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7"), identifier);
            myJsonObj.put(StringDecryptor.decrypt("33a531aef1191191aa3dc0a4ee7bf7eb"), packTitle);
            myJsonObj.put(StringDecryptor.decrypt("9e5f1090c084723c383204c5de801669"), publisherName);
            myJsonObj.put(StringDecryptor.decrypt("0e400690aef38f1df09b8bcd85978617"), StringDecryptor.decrypt("ed6877dbe78016855000d287bda17f7c"));
            myJsonObj.put(StringDecryptor.decrypt("e39352c11c9b1084eabbdd924e509e678057ddff27c07b17d14ac58347261838"), packVersion);
            myJsonObj.put(StringDecryptor.decrypt("f2ebaf32b11cd5ab35e887ea4b5723df"), avoidCache);
            // These four keys are always written as empty strings.
            myJsonObj.put(StringDecryptor.decrypt("2bc1aa3e48eaaef616f7167e09c3d7f0"), "");
            myJsonObj.put(StringDecryptor.decrypt("36c507e4b7376b548672bea43e26876e6836ca94ed59bc27df4903e7c5e56ecb"), "");
            myJsonObj.put(StringDecryptor.decrypt("f355e229e06e205e028223ea731fb79468a768a791159ee1e37310be57335a2c"),"");
            myJsonObj.put(StringDecryptor.decrypt("7f3589d580853223f57d7f754cada65ce5719580e2e1e0f9af5870023bf1b9d7"), "");
            myJsonObj.put(StringDecryptor.decrypt("4d6b35787dfd40f8fa7cb1a829b2b43c"), stickerArray);
        } catch (Exception e) { }

        JSONArray stickerPackArray = new JSONArray();
        // The one-element array is the shape that the contents rebuild strips back down to a
        // single object.
        stickerPackArray.put(myJsonObj);

        // Without the folder nothing is written, and the user only sees the error toast.
        if (directory.exists()) {
            File file = new File(directory.toString(), StringDecryptor.decrypt("544160d77ed7275d5f357c62c4272f7d1898968e1a69c8fdddc4dc6116b5b6f4"));
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try (FileWriter writer = new FileWriter(file)) {
                writer.write(stickerPackArray.toString().replace(StringDecryptor.decrypt("d27a4f3822f4b4426775f33f4c5d702f"), ""));
                writer.flush();
                writer.close();
                // generateContentsJsonFile handles its own errors, so this catch covers only the
                // pack file write.
                generateContentsJsonFile(true);
                dismissDialogFrag();

            } catch (Exception e) {
                dismissDialogFrag();
                showErrorToast();
            }
        } else {
            dismissDialogFrag();
            showErrorToast();
        }

    }

    /**
     * Renames any current copy of sticker to a backup name with a fixed prefix, then downloads
     * into the original name. On success the backup is deleted; on failure the partial file is
     * deleted and the backup is renamed back. For a sticker x, the backup is the prefix followed
     * by x.
     */
    public boolean downloadSingleFile(String sticker, String packDirStr) {
        //Attempt to download file, in case of download failure, keep file intact and restore it

        boolean isSuccessful = false;

        File packFolder = null;

        File stickerFile = null;
        File existingStickerFile = null;

        packFolder = new File(packDirStr);

        // mkdirs also creates missing parent folders. Both calls return false rather than throwing
        // when the folder already exists.
        try { packFolder.mkdir();
        } catch (Exception e){ }
        try { packFolder.mkdirs();
        } catch (Exception e){ }

        stickerFile = new File(packFolder.toString(), sticker);
        // Both File objects name the same path. Once the rename below moves the old copy away,
        // that path is free for the new download.
        existingStickerFile = new File(packFolder.toString(), sticker);
        File tempStickerFile = new File(packFolder.toString(), StringDecryptor.decrypt("18b1890b1aca5f6e7eaf094a2ffa230b") + sticker);

        // renameTo returns false when there is no copy yet, as on a first download. The backup
        // then never exists, and both cleanup checks skip it.
        if (stickerFile.renameTo(new File(packFolder.toString(), StringDecryptor.decrypt("18b1890b1aca5f6e7eaf094a2ffa230b") + sticker))) {
            tempStickerFile = new File(packFolder.toString(), StringDecryptor.decrypt("18b1890b1aca5f6e7eaf094a2ffa230b") + sticker);
        }

        try {
            // The URL comes from fileUrls at currentIndex, not from the sticker argument, so the
            // caller must keep the two in step.
            URL url = new URL((String) fileUrls.get(currentIndex));
            URLConnection connection = url.openConnection();
            connection.connect();

            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            OutputStream output = null;

            existingStickerFile.createNewFile();

            output = new FileOutputStream(existingStickerFile);

            byte data[] = new byte[1024];
            int count;
            // read returns -1 at end of stream. A read may return fewer than 1024 bytes, so only
            // count bytes are written each time.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            // The backup is removed only after the whole body has been written and the streams are
            // closed.
            if (tempStickerFile.exists()) {
                tempStickerFile.delete();
            }

            isSuccessful = true;

        } catch (Exception e) {

            if (existingStickerFile.exists()) {
                existingStickerFile.delete();
            }

            if (tempStickerFile.exists()) {
                // Puts the previous copy back under its original name, so a failed update leaves
                // the old sticker in place.
                tempStickerFile.renameTo(new File(packFolder.toString(), sticker));
            }

            isSuccessful = false;

        }

        return isSuccessful;
    }


    /**
     * Posts to the main looper, so it can be called from the download thread. The toast is shown
     * centered, using toastErrorStr.
     */
    public void showErrorToast() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, toastErrorStr, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    public void startDownload() {
        //Download each sticker of the pack on a background thread, then write the pack JSON

        autoAdd = false;
        downloadFailed = false;

        // Resolved on the calling thread, before the background work starts.
        final File packFolder = context.getExternalFilesDir(baseDir + StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b") + identifier);
        final String packDirStr = packFolder.toString();
        try { packFolder.mkdir();
        } catch (Exception e){ }
        try { packFolder.mkdirs();
        } catch (Exception e){ }

        // The count is captured once, so the loop bound does not follow later changes to the list.
        final int count = fileUrls.size();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // The index is a field rather than a local variable, so downloadSingleFile reads
                // the same URL entry.
                currentIndex = 0;
                currentIndex = 0;
                while (currentIndex < count) {


                    // After a failure the loop still advances the index but does nothing more, so
                    // the remaining files are neither checked nor fetched.
                    if (downloadFailed == false) {
                        String tempStickerName = (String) fileUrls.get(currentIndex);
                        String dirSep = StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b");
                        String[] splitResult = tempStickerName.split(dirSep);
                        // The last piece of the URL after splitting on dirSep becomes the local
                        // file name.
                        String resultStickerName = splitResult[splitResult.length - 1];

                        File existingFile = new File(packFolder + dirSep + resultStickerName);

                        boolean isUnchanged = false;

                        // A checksum match keeps the existing file and skips the download.
                        isUnchanged = FileChecksum.matchesChecksum((String) filePaths.get(currentIndex), existingFile);

                        if (isUnchanged == false) {
                            boolean isSuccessful = downloadSingleFile(resultStickerName, packDirStr);
                            if (isSuccessful == false) {
                                dismissDialogFrag();
                                // Marks the run as failed so the loop and the final branch take
                                // the failure path.
                                downloadFailed = true;
                            }
                        }
                    }

                    currentIndex++;


                }
                if (downloadFailed == false) {
                    // On success, the pack JSON is written, then the contents rebuild and the add
                    // request run from generatePackJson.
                    generatePackJson();
                    dismissDialogFrag();
                } else {
                    // On failure, the whole pack folder is removed. After a 1000 ms delay, the
                    // contents file is rebuilt without auto-add, so the removed pack drops out of
                    // it.
                    deletePrevious();
                    // This runs on a worker thread without a Looper, so post to the main one
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            generateContentsJsonFile(false);
                        }
                    }, 1000);
                    // Posted to the main thread, so this toast can appear before the delayed
                    // rebuild runs.
                    showErrorToast();
                }
            }



        });
    }

}
