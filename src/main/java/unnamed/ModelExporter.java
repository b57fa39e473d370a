package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;
import cadex.STEP_Reader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

public class ModelExporter extends Defaults2 {
    private static boolean activated;
    private static final String[] STRINGS;

    // Decodes two blocks of length-prefixed chunks, each XOR-ed with its own key and a 7-step mask.
    static {
        String[] strings = new String[35];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 42;
        boolean secondBlock = false;
        while (true) {
            if (data.isEmpty()) {
                Arrays.fill(strings, count, strings.length, "");
                break;
            }
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int offset = 0;
            do {
                int mask;
                switch (offset % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                offset++;
            } while (offset < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\b';
            position = -1;
            key = 40;
            secondBlock = true;
        }
        STRINGS = strings;
    }

    public static synchronized boolean loadNativeLibraries() {
        String nativeDir = System.getProperty(STRINGS[22]);
        Log.logger.debug(String.format(STRINGS[29], nativeDir));
        AtomicBoolean loaded = new AtomicBoolean(false);
        if (Debug.isEnabled()) {
            try {
                System.loadLibrary(STRINGS[6]);
                System.loadLibrary(STRINGS[7]);
                System.loadLibrary(STRINGS[0]);
                System.loadLibrary(STRINGS[23]);
                System.loadLibrary(STRINGS[28]);
                System.loadLibrary(STRINGS[33]);
                System.loadLibrary(STRINGS[11]);
                System.loadLibrary(STRINGS[5]);
                System.loadLibrary(STRINGS[25]);
                loaded.set(true);
            } catch (UnsatisfiedLinkError e) {
                // log where the library was expected and whether it exists there
                for (String dir : nativeDir.split("")) {
                    Path libraryPath = Paths.get(dir).resolve(STRINGS[19]);
                    Log.logger.error(String.format(STRINGS[30], libraryPath, Boolean.valueOf(libraryPath.toFile().exists())));
                }
                Log.logger.error((new StringBuilder(STRINGS[14])).append(e).toString());
                Log.logger.error(Log.stackTraceOf(e));
                Log.logger.error("");
            }
        } else {
            try {
                System.loadLibrary(STRINGS[13]);
                System.loadLibrary(STRINGS[18]);
                System.loadLibrary(STRINGS[2]);
                System.loadLibrary(STRINGS[1]);
                System.loadLibrary(STRINGS[24]);
                loaded.set(true);
            } catch (UnsatisfiedLinkError e) {
                Log.logger.error((new StringBuilder(STRINGS[10])).append(Log.stackTraceOf(e)).toString());
            }
        }
        return loaded.get();
    }

    public static boolean activateLicense() {
        if (activated) {
            return true;
        }

        ModelWriter.registerReader(ExportFormat.STEP.getExtension(), STEP_Reader.class);
        String licenseKey = STRINGS[12];

        if (!LicenseManager.Activate(licenseKey)) {
            if (Log.logger != null) {
                Log.logger.error(STRINGS[16]);
            } else {
                System.err.println(STRINGS[31]);
            }
            return false;
        }

        activated = true;
        return true;
    }

    @Override
    public ModelResult unsupported() {
        throw new ExportException();
    }

    public static ListItem exportModel(File writeFile, String formatName, Document3 document) {
        long startTime = System.currentTimeMillis();
        if (!activateLicense()) {
            Log.logger.info(STRINGS[15]);
            return null;
        }
        long licenseActivated = System.currentTimeMillis();
        Log.logger.info((new StringBuilder(STRINGS[26])).append(licenseActivated - startTime).toString());
        Log.logger.info(String.format(STRINGS[3], writeFile));
        boolean currentSpinEnabled = true;
        boolean currentAmbientEnabled = true;
        boolean currentDiffuseEnabled = true;
        boolean currentSpecularEnabled = true;
        ModelData_Model model = new ModelData_Model();
        ModelSource printer = document.getPrinter();
        ColorContext colorContext = printer != null ? printer.getColorContext() : null;

        ModelWriter writer = new ModelWriter(writeFile.toString(), document, model, colorContext);
        writer.write(formatName, model, printer, currentSpinEnabled, currentAmbientEnabled, currentDiffuseEnabled, currentSpecularEnabled);

        byte[] fileBytes = writer.getStream().toByteArray();
        byte[] initialFileBytes = fileBytes;
        boolean canUnlockUVs = !document.isCompact();

        ModelReader reader = new ModelReader(new ByteArrayInputStream(fileBytes));
        ListItem listItem;
        try {
            SceneLoader modelGCS = new SceneLoader(AppHost.getInstance(), colorContext);
            Attributes2 ai = new Attributes2();
            ai.put(STRINGS[20], document.isCompact());
            ai.put(STRINGS[21], printer);
            ai.put(STRINGS[4], canUnlockUVs);
            modelGCS.setAttributes(ai);
            modelGCS.load(reader);
            listItem = modelGCS.getResult().get(STRINGS[27], ListItem.class);

            // Re-serialize with the written bytes and offsets attached as metadata
            if (listItem != null) {
                if (writer.isReady()) {
                    ExportMetadata em = new ExportMetadata();
                    em.formatName = STRINGS[8];
                    em.bytes = fileBytes;
                    em.offsetX = ModelWriter.cachedX;
                    em.offsetY = ModelWriter.cachedY;
                    listItem.setMetadata(em);
                    fileBytes = ModelSerializer.serialize(listItem, true, true, false, ModelWriter.cachedX, ModelWriter.cachedY);
                    listItem.setMetadata(null);
                }
            }

            apply(listItem, null, ExportFormat.MSZ, true, document.isCompact(), true, document.isAntialias(), false, printer, null, document.isLocked(), document.isModified(), fileBytes, true, modelGCS.getWarnings(), modelGCS.getErrors(), null);
            ExportMetadata em = listItem.getMetadata();
            em.bytes = initialFileBytes;
            em.valid = writer.isReady();
        } catch (Exception e) {
            Log.logger.error(STRINGS[34]);
            Log.logger.error(Log.stackTraceOf(e));
            return null;
        }

        long finished = System.currentTimeMillis();
        String formatNameUpperCase = FilenameUtils.getExtension(writeFile.toString()).toUpperCase();
        Log.logger.info(String.format(STRINGS[9], formatNameUpperCase, writeFile));
        Log.logger.info((new StringBuilder(STRINGS[17])).append(formatNameUpperCase).append(STRINGS[32]).append(finished - startTime).toString());
        return listItem;
    }
}
