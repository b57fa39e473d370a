package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSetLoader {

    static int sampleCount = 1000;
    public static boolean strict = false;

    public String title = strings[67];
    File file = null;
    Header2 header;

    public long getTotal() {
        if (pages != null && pages.size() > 0) {
            long t = 0;
            for (Series sg : pages.values()) {
                t += sg.count;
            }
            return t;
        } else {
            return -1;
        }
    }

    final static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public static float parseFloatOr(String str, String name, boolean warning) {
        float r = 0;
        try {
            r = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            if (warning) {
                String msg = "";
                if (str != null) msg = strings[7] + str + "";
                if (name == null || name.equals("")) Log.logger.warn(strings[46] + msg);
                else Log.logger.warn(strings[64] + name + msg);
            }
        }
        return r;
    }

    public static double parseDoubleOr(String str, String name, boolean warning) {
        double r = 0;
        try {
            r = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            if (warning) {
                String msg = "";
                if (str != null) msg = strings[52] + str + "";
                if (name == null || name.equals("")) Log.logger.warn(strings[50] + msg);
                else Log.logger.warn(strings[47] + name + msg);
            }
        }
        return r;
    }

    public static int parseIntOr(String str, String name, boolean warning) {
        int r = 0;
        try {
            r = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            if (warning) {
                String msg = "";
                if (str != null) msg = strings[7] + str + "";
                if (name == null || name.equals("")) Log.logger.warn(strings[22] + msg);
                else Log.logger.warn(strings[9] + name + msg);
            }
        }
        return r;
    }

    public static long parseLongOr(String str, String name, boolean warning) {
        long r = 0;
        try {
            r = Long.parseLong(str);
        } catch (NumberFormatException e) {
            if (warning) {
                String msg = "";
                if (str != null) msg = strings[7] + str + "";
                if (name == null || name.equals("")) Log.logger.warn(strings[5] + msg);
                else Log.logger.warn(strings[37] + name + msg);
            }
        }
        return r;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    private Map<String, Series> gauges = new TreeMap<>();
    private Map<String, Page> pages = new TreeMap<>();
    private Page firstPage;

    private List<ImageEntry> images;

    private Tool bounds;

    public Collection<Page> getPages() {
        return pages.values();
    }

    public Page getPage(String code) {
        if (pages.containsKey(code)) {
            return pages.get(code);
        } else return firstPage;
    }

    private DataSetLoader(File file) {
        setFile(file);
    }

    private static long lowBitsMask(int bitCnt) {
        long r = 0;
        for (int i = 0; i < bitCnt; i++) {
            r |= (1 << i);
        }
        return r;
    }

    private void loadBytes() throws IOException {
        header = FileIO.readHeader(getFile());
    }

    private String parseDocument(boolean dump) throws IOException {
        byte[] bytes = FileIO.readBytes(getFile(), header);

        if (dump) {
            String xmlString = new String(bytes);
            String name = FilenameUtils.getBaseName(file.getName()) + strings[58];
            File dumpFile = file.toPath().getParent().resolve(name).toFile();
            try {
                if (!dumpFile.exists()) {
                    dumpFile.createNewFile();
                }
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
            try (PrintWriter out = new PrintWriter(dumpFile)) {
                out.println(xmlString);
            } catch (FileNotFoundException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        Document doc = FileIO.parseXml(bytes);
        if (doc == null) return null;
        doc.getDocumentElement().normalize();
        Element rootElement = doc.getDocumentElement();
        Element project = (Element) rootElement.getElementsByTagName(strings[57]).item(0);
        try {
            Element weightGauge = (Element) project.getElementsByTagName(strings[14]).item(0);
            if (weightGauge != null) {
                Element weightElement = (Element) weightGauge.getElementsByTagName(strings[40]).item(0);
                Element weightStream = (Element) weightElement.getElementsByTagName(strings[24]).item(0);
                Series weightSeries = new Series(this, weightStream);
                gauges.put(strings[34], weightSeries);
            }
            Element boundsHolder = (Element) project.getElementsByTagName(strings[35]).item(0);
            if (boundsHolder != null) {
                bounds = new Tool();
                double xMin = 0, yMin = 0, zMin = 0;
                double xMax = 0, yMax = 0, zMax = 0;
                NodeList wrappers = boundsHolder.getChildNodes();
                for (int i = 0; i < wrappers.getLength(); i++) {
                    Node current = wrappers.item(i);
                    if (current instanceof Element) {
                        ValueNode vn = new ValueNode((Element) current);
                        String nodeName = current.getNodeName();
                        if (nodeName.equals(strings[33])) {
                            xMin = vn.getValue().doubleValue();
                        } else if (nodeName.equals(strings[2])) {
                            xMax = vn.getValue().doubleValue();
                        } else if (nodeName.equals(strings[1])) {
                            yMin = vn.getValue().doubleValue();
                        } else if (nodeName.equals(strings[61])) {
                            yMax = vn.getValue().doubleValue();
                        } else if (nodeName.equals(strings[26])) {
                            zMin = vn.getValue().doubleValue();
                        } else if (nodeName.equals(strings[63])) {
                            zMax = vn.getValue().doubleValue();
                        }
                    }
                }
                bounds.setVector(xMin, yMin, zMin);
                bounds.setVector(xMax, yMax, zMax);
            }
            {
                NodeList nl = project.getElementsByTagName(strings[31]);
                for (int i = 0; i < nl.getLength(); i++) {
                    Node targetScanNode = nl.item(i);
                    if (targetScanNode instanceof Element) {
                        Element targetScan = (Element) targetScanNode;
                        String pageKey = "";
                        NodeList executionResultsNl = targetScan.getElementsByTagName(strings[36]);
                        if (executionResultsNl != null && executionResultsNl.getLength() > 0) {
                            pageKey = executionResultsNl.item(0).getTextContent();
                            while (pageKey.startsWith("")) pageKey = pageKey.substring(1);
                            while (pageKey.length() < 3) pageKey = "" + pageKey;
                        }
                        String title = FilenameUtils.getBaseName(file.getName());
                        NodeList io = targetScan.getElementsByTagName(strings[25]);
                        if (io != null && io.getLength() > 0) {
                            title = io.item(0).getTextContent();
                            if (nl.getLength() > 1) {
                                if (strict && !pageKey.equals("")) title = title + "" + pageKey;
                                // make the title unique among the pages read so far
                                String strO = title;
                                int mi = 0;
                                while (true) {
                                    if (!pages.containsKey(title)) break;
                                    title = strO + strings[69] + (++mi);
                                }
                            }
                        }
                        NodeList tpNl = targetScan.getElementsByTagName(strings[18]);
                        if (tpNl != null && tpNl.getLength() > 0) {
                            Element tp = (Element) tpNl.item(0);
                            Page page = new Page(this, tp, targetScan, title, pageKey);
                            pages.put(title, page);
                            if(firstPage == null) firstPage = page;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        // read imgs
        Element imgContainer = (Element) rootElement.getElementsByTagName(strings[13]).item(0);
        if (imgContainer != null) {
            NodeList nl = imgContainer.getElementsByTagName(strings[44]);
            Log.logger.info(strings[0] + nl.getLength());
            images = new ArrayList<>(nl.getLength());
            for (int i = 0; i < nl.getLength(); i++) {
                Node imageItem = nl.item(i);
                ImageEntry entry = new ImageEntry(this, imageItem);
                images.add(entry);
            }
        }

        return new String(bytes);
    }

    static {
        String[] table = new String[71];
        int count = 0;
        setKey(new int[2]);
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0012';
        int pos = -1;
        int seed = 56;
        boolean secondBlock = false;
        // each segment is prefixed by its length and xor-masked with the block's seed
        while (true) {
            if (packed.isEmpty()) { Arrays.fill(table, count, table.length, ""); break; }
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) break;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0002';
            pos = -1;
            seed = 29;
            secondBlock = true;
        }
        strings = table;
    }
    public static void setKey(int[] key) {
        DataSetLoader.key = key;
    }


    private static int[] key;

    public static int[] getKey() {
        return key;
    }

    private static final String[] strings;


    public static DataSetLoader open(Path path, boolean dump) {
        return open(path.toFile(), dump);
    }

    public static DataSetLoader open(File file, boolean dump) {
        if (file == null)
            throw new IllegalArgumentException(strings[30]);
        if (!file.exists())
            throw new IllegalArgumentException(strings[3]);
        if (!file.toString().toLowerCase().endsWith(strings[32]))
            throw new IllegalArgumentException(strings[53]);

        Log.logger.info(strings[49] + file.getAbsolutePath());
        try {
            DataSetLoader dataSetLoader = new DataSetLoader(file);
            dataSetLoader.loadBytes();
            dataSetLoader.parseDocument(dump);
            return dataSetLoader;
        } catch (IOException e) {
            Log.logger.error(strings[29]);
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    private static final int[] powersOfTen = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    public static String formatDouble(double num, int dSiz) {
        StringBuilder sb = new StringBuilder(
                0 +
                        21 +
                        0);
        appendDouble(num, dSiz, sb);
        return sb.toString();
    }

    public static void appendDouble(double num, int dSiz, StringBuilder sb) {
        if (num < 0) {
            sb.append('-');
            num = -num;
        }
        long i = (long) ((num * powersOfTen[dSiz]) + 0.5);
        sb.append(i / powersOfTen[dSiz]).append('.');
        i = i % powersOfTen[dSiz];
        long d = dSiz - 1;
        for (; d > 0 && i < powersOfTen[(int) d]; d--)
            sb.append('0');
        sb.append(i);
    }

    public static void main(String[] args) {
        Path path = Paths.get(strings[10]);

        DataSetLoader dataSetLoader = DataSetLoader.open(path, true);
        try {
            // read samples
            System.out.println(strings[62]);
            Sample[] samples = dataSetLoader.readSamples(dataSetLoader.getFirstPage(), 50);
            for (Sample s : samples) System.out.println(s);
        } catch (IOException e) {
            Log.logger.error(strings[23]);
            Log.logger.error(Log.stackTrace(e));
            exitWithMessage(strings[11]);
        } catch (NullPointerException e) {
            System.out.println(strings[43]);
        }

        try {
            long localSampleSiz = 125376;
            int iCnt = 10; // iteration count
            long [] timeR = new long [iCnt];
            AtomicLong hitCnt = new AtomicLong();
            Page page = dataSetLoader.getFirstPage();

            long st = 0;
            if (page.hasAttribute(strings[27])) {
                Consumer<Sample> sjp = (sample) -> {
                    double spc = sample.getValue(strings[38]).doubleValue();
                    {
                        if (spc != 0) return;
                    }
                    hitCnt.incrementAndGet();
                };

                Consumer<Row> processor = (block) -> {
                    for (int i = 0; i < block.count; i++) {
                        double spc = block.getValue(i, strings[27]).doubleValue();
                        {
                            if (spc != 0) continue;
                        }
                        hitCnt.incrementAndGet();
                    }
                };

                for (int i = 0; i < timeR.length; i++) {
                    long start = System.currentTimeMillis();
                    dataSetLoader.forEachSample(page, sjp, localSampleSiz);
                    long elapsed = System.currentTimeMillis() - start;
                    timeR[i] = elapsed;
                }
                printStats(strings[39], iCnt, localSampleSiz, timeR);
                long hits = hitCnt.getAndSet(0);
                System.out.println(strings[16] + hits);

                for (int i = 0; i < timeR.length; i++) {
                    long start = System.currentTimeMillis();
                    dataSetLoader.forEachBlock(page, processor, 10, localSampleSiz);
                    long elapsed = System.currentTimeMillis() - start;
                    timeR[i] = elapsed;
                }
                printStats(strings[17], iCnt, localSampleSiz, timeR);
                hits = hitCnt.getAndSet(0);
                System.out.println(strings[15] + hits);

                for (int i = 0; i < timeR.length; i++) {
                    long start = System.currentTimeMillis();
                    dataSetLoader.forEachBlock(page, processor, 100, localSampleSiz);
                    long elapsed = System.currentTimeMillis() - start;
                    timeR[i] = elapsed;
                }
                printStats(strings[70], iCnt, localSampleSiz, timeR);
                hits = hitCnt.getAndSet(0);
                System.out.println(strings[15] + hits);

                for (int i = 0; i < timeR.length; i++) {
                    long start = System.currentTimeMillis();
                    dataSetLoader.forEachBlock(page, processor, 1000, localSampleSiz);
                    long elapsed = System.currentTimeMillis() - start;
                    timeR[i] = elapsed;
                }
                printStats(strings[45], iCnt, localSampleSiz, timeR);
                hits = hitCnt.getAndSet(0);
                System.out.println(strings[15] + hits);

                st = System.currentTimeMillis();
            }

            {
                Path destinationDir = Paths.get(strings[48]);
                Page page2 = dataSetLoader.getFirstPage();
                if (page2.hasData()) {
                    String targetName = FilenameUtils.getBaseName(path.toString());
                    File pcdFile = destinationDir.resolve(targetName + strings[68] ).toFile();
                    long sampleCount;
                    try (PrintWriter writer = new PrintWriter(
                            new BufferedOutputStream(
                                    new FileOutputStream(pcdFile), 4 * 1024 * 1024))) {
                        int side = page2.getWidth();
                        int rowCount = page2.getHeight();
                        int maxRowIdx = page2.getHeight() - 1;
                        final BufferedImage imgGs = new BufferedImage(side, rowCount, BufferedImage.TYPE_4BYTE_ABGR);
                        final BufferedImage imgRgb = new BufferedImage(side, rowCount, BufferedImage.TYPE_4BYTE_ABGR);
                        int segSiz = 1000;
                        String tab = " ";
                        final String linSep = tab;
                        Consumer<Row> headLineProcessor = (block) -> {
                            StringBuilder sb = new StringBuilder(50);
                            for (int i = 0; i < block.count; i++) {
                                sb.setLength(0);
                                appendDouble(block.getValue(i, page2.xColumn).doubleValue(), 5, sb);
                                sb.append(linSep);
                                appendDouble(block.getValue(i, page2.yColumn).doubleValue(), 5, sb);
                                sb.append(linSep);
                                appendDouble(block.getValue(i, page2.zColumn).doubleValue(), 5, sb);
                                sb.append(linSep);
                                double intensity = block.getValue(i, page2.intensityColumn).doubleValue();
                                appendDouble(intensity, 5, sb);
                                sb.append(linSep);
                                int r = block.getValue(i, page2.redColumn).intValue();
                                sb.append(String.valueOf(r));
                                sb.append(linSep);
                                int g = block.getValue(i, page2.greenColumn).intValue();
                                sb.append(String.valueOf(g));
                                sb.append(linSep);
                                int b = block.getValue(i, page2.blueColumn).intValue();
                                sb.append(String.valueOf(b));
                                sb.append(linSep);

                                int rowIdx = block.getValue(i, page2.rowColumn).intValue();
                                int colIdx = block.getValue(i, page2.colColumn).intValue();
                                int rgb = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF) << 0);
                                imgRgb.setRGB(colIdx, maxRowIdx - rowIdx, rgb);
                                int val = (int) (intensity * 255) & 0xFF;
                                rgb = 0xFF000000 | (val << 16) | (val << 8) | (val << 0);
                                imgGs.setRGB(colIdx, maxRowIdx - rowIdx, rgb);
                                writer.println(sb.toString());
                            }
                        };
                        dataSetLoader.writeHeader(writer, page2);
                        sampleCount = dataSetLoader.forEachBlock(page2, headLineProcessor, segSiz, -1);
                        ImageWriter.write(imgGs, pcdFile.toPath().getParent().resolve(targetName + strings[65]).toFile(), ImageFormat.PNG);
                        ImageWriter.write(imgRgb, pcdFile.toPath().getParent().resolve(targetName + strings[54]).toFile(), ImageFormat.PNG);
                    }
                    long elapsed = System.currentTimeMillis() - st;
                    long[] times = new long[1];
                    times[0] = elapsed;
                    printStats(strings[55], 1, sampleCount, times);
                    return;
                }
            }


            Path parent = path.getParent();
            Path baseDir = parent.toAbsolutePath().normalize();
            for (ImageEntry entry : dataSetLoader.images) {
                String targetName = entry.name + entry.format.getExtension();
                Path outputPath = baseDir.resolve(targetName).normalize();
                if (!outputPath.startsWith(baseDir)) {
                    Log.logger.warn("Skipping image whose name points outside the output folder: " + targetName);
                    continue;
                }
                File output = outputPath.toFile();
                long start = System.currentTimeMillis();
                BufferedImage image = entry.load();
                long elapsed = System.currentTimeMillis() - start;
                ImageWriter.write(image, output, entry.format);
                System.out.format(strings[12], image.getWidth() , image.getHeight(), elapsed);
                System.out.println();
            }
        } catch (Exception e) {
            Log.logger.error(strings[51]);
            Log.logger.error(Log.stackTrace(e));
            exitWithMessage(strings[56]);
        }
    }

    private void writeHeader(PrintWriter writer, Page page) {
        writer.println(String.format(strings[6], page.getWidth()).replace("", ""));
        writer.println(String.format(strings[60], page.getHeight()).replace("", ""));
        writer.println(String.format(strings[8], page.translation.x, page.translation.y, page.translation.z).replace("", ""));

        writer.println(String.format(strings[20],
                page.rotation.m00, page.rotation.m01, page.rotation.m02).replace("", ""));
        writer.println(String.format(strings[20], 
                page.rotation.m10, page.rotation.m11, page.rotation.m12).replace("", ""));
        writer.println(String.format(strings[20], 
                page.rotation.m20, page.rotation.m21, page.rotation.m22).replace("", ""));

        writer.println(String.format(strings[41], page.rotation.m00, page.rotation.m01, page.rotation.m02).replace("", ""));
        writer.println(String.format(strings[66], page.rotation.m10, page.rotation.m11, page.rotation.m12).replace("", ""));
        writer.println(String.format(strings[66], page.rotation.m20, page.rotation.m21, page.rotation.m22).replace("", ""));

        writer.println(String.format(strings[4], page.translation.x, page.translation.y, page.translation.z).replace("", ""));
    }

    public Page getFirstPage() {
        return firstPage;
    }

    public Sample[] readSamples(Series series, int sampleCount) throws IOException {
        if (sampleCount < 0 || sampleCount > series.count) sampleCount = (int)series.count;
        Sample[] samples = new Sample[sampleCount];

        SampleReader reader = new SampleReader(getFile(), series, header.order);

        for (int ln = 0;;) {
            if (ln >= sampleCount) break;
            Sample sample = reader.readSample();
            samples[ln++] = sample;
        }
        reader.close();

        return samples;
    }

    public long forEachSample(Series series, java.util.function.Consumer<Sample> processor, long sampleCount) throws IOException, Exception {
        if (sampleCount < 0 || sampleCount > series.count) sampleCount = (int)series.count;

        SampleReader reader = new SampleReader(getFile(), series, header.order);

        for (int ln = 0; ln < sampleCount && reader.hasMore(); ln++) {
            Sample sample = reader.readSample();
            processor.accept(sample);
        }
        reader.close();

        return reader.totalRead;
    }

    public long forEachBlock(Series series, java.util.function.Consumer<Row> processor, int segSiz, long sampleCount) throws IOException, Exception {
        if (sampleCount < 0 || sampleCount > series.count) sampleCount = (int)series.count;

        SampleReader reader = new SampleReader(getFile(), series, header.order);

        for (;;) {
            Row block = reader.readRow(segSiz);
            processor.accept(block);
            sampleCount -= segSiz;
            if(sampleCount <= 0 || !reader.hasMore()) break;
        }
        reader.close();

        return reader.totalRead;
    }

    private static void printStats(String name, int iCnt, long localSampleSiz, long[] timeR) {
        System.out.format(strings[42], name, iCnt * localSampleSiz, localSampleSiz, iCnt);
        long totalTime = Arrays.stream(timeR).sum();
        System.out.format(strings[28], totalTime / 1000.0); // s
        double avgTime = Arrays.stream(timeR).average().getAsDouble();
        System.out.format(strings[21], avgTime / 1000.0); // s
        double timPerSample = totalTime * 1000000. / (localSampleSiz * iCnt);
        System.out.format(strings[59], timPerSample); // ns per sample
        System.out.format(strings[19], (long) (int) (localSampleSiz * iCnt / (totalTime / 1000.))); // samples/s
    }

    private static void exitWithMessage(String message) {
        System.out.println(message);
        try {
            System.in.read();
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        System.exit(1);
    }

    static Geometry2.Affine quaternionToMatrix(float ix, float iy, float iz, float wIn) {
        Geometry2.Affine result = new Geometry2.Affine();
        Geometry2.Quaternion src = new Geometry2.Quaternion(ix, iy, iz, wIn);
        src.normalize();
        float x = src.x, y = src.y, z = src.z, w = src.w;
        result.m00 = x * x + y * y - z * z - w * w;
        result.m01 = 2 * y * z - 2 * x * w;
        result.m02 = 2 * x * z + 2 * y * w;

        result.m10 = 2 * x * w + 2 * y * z;
        result.m11 = x * x - y * y + z * z - w * w;
        result.m12 = 2 * z * w - 2 * x * y;

        result.m20 = 2 * y * w - 2 * x * z;
        result.m21 = 2 * x * y + 2 * z * w;
        result.m22 = x * x - y * y - z * z + w * w;

        if (Settings.getInstance() == null) setKey(new int[3]);
        return result;
    }

    static int bitLength(long min, long max) {
        long dst = (max - min);
        int r = 0;
        if ((dst & 0xFFFFFFFF00000000L) != 0) {
            r += 32;
            dst = dst >> 32;
        }
        if ((dst & 0x00000000FFFF0000L) != 0) {
            r += 16;
            dst = dst >> 16;
        }
        if ((dst & 0x000000000000FF00L) != 0) {
            r += 8;
            dst = dst >> 8;
        }
        if ((dst & 0x00000000000000F0L) != 0) {
            r += 4;
            dst = dst >> 4;
        }
        if ((dst & 0x000000000000000CL) != 0) {
            r += 2;
            dst = dst >> 2;
        }
        if ((dst & 0x0000000000000002L) != 0) {
            r++;
            dst = dst >> 1;
        }
        if ((dst & 0x0000000000000001L) != 0) {
            r++;
        }
        return r;
    }

    public Tool getBounds() {
        return bounds != null ? bounds : new Tool();
    }
}
