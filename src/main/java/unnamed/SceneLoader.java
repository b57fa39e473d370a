/*
 * Reads a binary model stream into a tree of nodes and list items, counting and timing each entity
 * it loads. load reads a header and a set of option flags, then takes one of two paths. In the
 * first, it reads a node table and links the nodes under rootNode, builds one ListItem and
 * ModelSource per node with buildTree, and streams entity records through loadEntity. In the
 * second, ListItem.readScene reads the whole scene. loadedCount and skippedCount are reset at the
 * start of each load and passed to the static methods that increment them; buildTree must fill
 * nodeItems before loadEntity looks nodes up in it.
 */
package unnamed;

import annotations.NotNull;
import geometry.Geometry2;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class SceneLoader extends Defaults2
{
    /**
     * The five keys are assigned at the end of the static block, from fixed slots of the string
     * table.
     */
    public static final String KEY_A;
    public static final String KEY_B;
    public static final String KEY_C;
    public static final String KEY_D;
    public static final String KEY_E;

    /**
     * Synthetic root for the node table; nodes whose parent is missing or unknown are attached
     * here.
     */
    protected ModelResult rootNode = new ModelResult();
    private String sceneName = "";
    /**
     * A new list replaces this one at the start of every load.
     */
    private ArrayList<Attributes2> frames = new ArrayList<>();
    private AppHost registry;
    private ClassInfo source;
    /**
     * Atomic because loadEntity and ListItem.readScene receive it and increment it themselves.
     */
    private AtomicInteger loadedCount = new AtomicInteger(0);
    public int[] tallies = new int[12];
    private Consumer<Float> progressListener;
    public int mode = 0;
    /**
     * True when there is no source or the source has no exporter; only the six-argument
     * constructor sets it.
     */
    private boolean rootIsEmpty;
    /**
     * Holds 65 entries; every log message and settings key in this class is looked up here by
     * index.
     */
    private static final String[] strings;

    // Decodes the string table: two packed blobs of length-prefixed entries,
    // each XOR-encoded with a per-blob key and a repeating 7-value mask.
    static {
        String[] decoded = new String[65];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first entry's length is fixed here; each later length is read from the char
        // that follows the previous entry.
        int entryLength = 10;
        int position = -1;
        int key = 86;
        boolean lastBlob = false;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            // position starts at -1, so the first entry begins at 0; later it points at a length
            // char, and this step skips it. With length 10, the entry spans chars 0 to 9, its
            // successor's length is at 10, and that entry starts at 11.
            position++;
            char[] chars = packed.substring(position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so the table shares one instance with equal strings elsewhere.
            decoded[count++] = new String(chars).intern();
            position += entryLength;
            // More chars remain in this blob, so the char at position is the next entry's length.
            if (position < packedLength) {
                entryLength = packed.charAt(position);
                continue;
            }
            // The second blob is done, so decoding ends.
            if (lastBlob) {
                break;
            }
            // Moves to the second blob, with its own key, a first entry length of 3 and position
            // reset to -1.
            packed = "";
            packedLength = packed.length();
            entryLength = 3;
            position = -1;
            key = 119;
            lastBlob = true;
        }
        // The keys can only be read once the table has been filled.
        strings = decoded;
        KEY_E = strings[59];
        KEY_A = strings[38];
        KEY_B = strings[53];
        KEY_D = strings[33];
        KEY_C = strings[43];
    }

    @Override
    public ModelResult getRootNode() {
        return rootNode;
    }

    public ArrayList<Attributes2> getFrames() {
        return frames;
    }

    /**
     * Returns the same object as getRootNode.
     */
    public  ModelResult getRootTree()
    {
        return rootNode;
    }

    public int getLoadedCount()
    {
        return loadedCount.get();
    }

    private AtomicInteger skippedCount = new AtomicInteger(0);

    public int getSkippedCount()
    {
        return skippedCount.get();
    }

    /**
     * This constructor sets no log or progress listener, and leaves sceneName as its initial
     * value.
     */
    public SceneLoader(AppHost host, ClassInfo source)
    {
        super();
        for(int i=0, il=tallies.length; i<il; i++){
            tallies[i] = 0;
        }

        this.registry = host;
        this.source = source;
    }

    public SceneLoader(
            AppHost host,
            ClassInfo source,
            Attachment log,
            boolean exportMeshes,
            String sceneName,
            ProgressBarHandle progressBar)
    {
        super(log);

        this.sceneName = sceneName;
        if(progressBar!=null) {
            progressBar.setProgress(0);
            this.progressListener = progressBar::onProgress;
        }
        Arrays.fill(tallies, 0);
        registry = host;
        this.source = source;
        // Decided once here; loadEntity checks the exporter itself for each entity.
        rootIsEmpty = source == null || source.getExporter() == null;
    }

    @Override
    public ListItem load(ModelReader reader) throws Exception
    {
        ModelSource modelSource = (ModelSource) settings.get(strings[58]);
        if(modelSource == null) {
            Log.logger.error(strings[48]);
            return null;
        }

        if(!Settings2.isSupported(modelSource, source)) {
            Log.logger.error(strings[14]);
            return null;
        }

        // available is taken once, as the total byte count that serves as the denominator for
        // progress.
        long start = System.currentTimeMillis();
        int available = reader.available();
        frames = new ArrayList<>();

        // Reset so that a loader used more than once reports counts for the latest load only.
        loadedCount.set(0);
        skippedCount.set(0);

        Attributes2 counts = new Attributes2();
        // loadEntity adds elapsed nanoseconds to slots 0 to 5.
        long[] profilingNs = new long[10];

        Attributes2 info = ModelSerializer.readHeader(reader, attachment);
        if(info == null)
            return null;

        modelType = info.getOrDefault(strings[34], (String) null);
        boolean hasFrames = false;
        boolean useSceneName = false;
        boolean hasBFPNode = false;

        // Each option's first token is lowercased and matched against the known flags; the shell
        // state is taken only when an option has exactly two parts.
        String frameArg = (String) info.get(strings[64]);
        if(frameArg!=null) {
            String[] array =
                    frameArg.split("");
            for(int i=0, il=array.length; i<il; i++)
            {
                String[] split =
                        array[i].trim().split("");

                String firstArg = split[0].trim().toLowerCase();
                if (firstArg.equals(strings[12])) {
                    hasFrames = true;
                } else if (firstArg.equals(strings[23])) {
                    if(split.length == 2)
                        shellState = split[1].trim();
                } else if (firstArg.equals(strings[36])) {
                    useSceneName = true;
                } else if (firstArg.equals(strings[4])) {
                    hasBFPNode = true;
                    Log.logger.debug(strings[37]);
                }
            }
        }

        // True when frames are off and the header's name differs from sceneName, ignoring case and
        // surrounding space; the root stores its negation.
        boolean skipSceneLoading =
                !hasFrames &&
                !((String)info.get(strings[11])).toLowerCase().trim()
                .equals(sceneName.toLowerCase().trim());

        ListItem treeParent = (ListItem) settings.get(strings[62]);
        boolean dc = settings.getOrDefault(strings[47], false);
        Color color = (Color) settings.get(strings[63]);
        RenderOptions options = (RenderOptions) settings.get(strings[0]);
        File texUri = (File) settings.get(strings[60]);
        // The defaults mean no entity cap, flushing on and UV generation on.
        int tilesLimit = settings.getOrDefault(strings[45], Integer.MAX_VALUE);
        boolean flush = settings.getOrDefault(strings[42], true);
        boolean generateUV = settings.getOrDefault(strings[44], true);
        ListItem listItem = null;

        // The node-table path; the else branch delegates to readScene.
        if(!hasBFPNode)
        {
            rootNode.setAttributes(new Attributes2());
            rootNode.setName(sceneName);
            Attributes2 rootRef = rootNode.getAttributes();
            rootRef.put(strings[17], info);
            Attributes2 ref = new Attributes2();
            ref.put(strings[30],
                    info.get(strings[28]));

            rootRef.put(strings[5], ref);
            rootRef.put(strings[46],
                    Boolean.valueOf(!skipSceneLoading));

            List<ModelResult> rootList = new ArrayList<>();
            List<ModelResult> rootWOParent = new ArrayList<>();

            Map<Integer, ModelResult> references =
                    new HashMap<>();

            // A count, then that many node headers; a null header is skipped and yields no node.
            int rootCount =
                    reader.readInt();
            for(int ro=0; ro<rootCount; ro++) {
                Attributes2 tree = ListItem
                        .readNodeHeader(reader, modelType, shellState);
                if (tree == null)
                    continue;

                int localId = (int)tree.get(strings[18]);
                String nodeName = (String)tree.get(strings[49]);
                // Integer.MIN_VALUE marks a node with no parent.
                int parentId = tree.containsKey(strings[16])
                        ? (int) tree.get(strings[35])
                        : Integer.MIN_VALUE;

                ModelResult node = new ModelResult();
                rootList.add(node);

                node.setAttributes(new Attributes2());
                Attributes2 treeNode = node.getAttributes();
                treeNode.put(strings[9], tree);
                node.setName(useSceneName ? sceneName : nodeName);

                // Maps local ids to nodes; loadEntity later uses this map to find each entity's
                // node. A repeated id replaces the earlier node.
                references.put(localId, node);

                if (parentId == Integer.MIN_VALUE)
                {
                    Log.logger.debug(strings[56] + node.getName()
                            + strings[55] + localId);
                    rootWOParent.add(node);
                }
            }

            // Attach every node to its parent, or to the root if it has none
            Iterator<ModelResult> nodeIterator =
                    rootList.iterator();
            // Linking waits for a second pass, because a parent may be read after its child.
            while (nodeIterator.hasNext()) {
                ModelResult child = nodeIterator.next();
                Attributes2 childAttributes = child.getAttributes();
                Attributes2 tree = (Attributes2)childAttributes.get(strings[9]);
                int localId =
                        (int)tree.get(strings[54]);
                int parentId = tree.containsKey(strings[35])
                        ? (int)tree.get(strings[35])
                        : Integer.MIN_VALUE;
                ModelResult parent = parentId != Integer.MIN_VALUE
                        ? references.get(parentId)
                        : null;
                if (parent != null) {
                    parent.addChild(child);
                } else {
                    rootNode.addChild(child);
                }
            }

            Log.logger.debug(strings[57]);
            Attributes2 nodeItems = new Attributes2();
            // Must run before the entity loop, since loadEntity finds each node's list item and
            // source in nodeItems.
            listItem = buildTree(treeParent, rootNode, registry,
                    modelSource, color, flush, dc, attachment, nodeItems);

            if(listItem!=null)
            listItem.setLoader(this);
            // The result is stored even when buildTree returned null.
            results.put(strings[22], listItem);
            rootNode.setLoaded(true);

            Log.logger.debug(strings[1]);
            int chunkLength = 1000;
            int entitiesRemaining = 0;

            // With chunking on, a count follows and the loop runs exactly that many times;
            // otherwise it runs until the reader has no bytes left.
            boolean chunkingRequested = reader.readBoolean();
            if(chunkingRequested)
            {
                entitiesRemaining
                        = reader.readInt();
            }
            int lastPercent = 0;

            while (chunkingRequested ? entitiesRemaining-- > 0 : reader.available() > 0)
            {
                // With a limit of 100, the loop stops once 101 entities have been loaded.
                if (loadedCount.get() > tilesLimit)
                    break;

                // A failing probe is logged and ends the loop rather than aborting load.
                try {
                    reader.available();
                } catch (Exception ex) {
                    Log.logger.error(strings[6]);
                    break;
                }
                long readerPos =
                        reader.position();
                // Progress is reported only when the whole percent changes: with 2000 bytes
                // available, positions 140 and 150 both give 7, so only the first of them reports.
                float percent = 100f * readerPos / available;
                if (Math.floor(percent) != lastPercent) {
                    lastPercent = (int) Math.floor(percent);
                    if(progressListener!=null) progressListener.accept(percent);
                    reportProgress(
                            readerPos,
                            available);
                }

                // flush is passed as projectUVs. A null result ends the loop, while skipped
                // entities return non-null and let it continue.
                Flags tile = loadEntity(reader, modelType, shellState, generateUV, geometry,
                        options, texUri, flush, dc, null, source, references,
                        rootNode, nodeItems, attachment, profilingNs,
                        counts, loadedCount, skippedCount);

                if (tile == null)
                    break;
            }

            if (attachment != null)
                attachment.print(
                        Attachment.INFO,
                        strings[52] + loadedCount);

            // Prints how many entities of each type id were loaded.
            Iterator<Map.Entry<Integer, Integer>> countIterator =
                counts.entrySet().iterator();
            while (countIterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = countIterator.next();
                int flagId = entry.getKey();
                int flagCount = entry.getValue();
                if(attachment!=null)
                attachment.print(Attachment.INFO, strings[24] +
                        Flags.typeName(flagId) + strings[51]
                        + flagCount);
            }

            // Whole seconds split into minutes and seconds: 125000 ms gives 125 s, which is 2 min
            // and 5 s.
            long end = System.currentTimeMillis();
            long time = (end - start) / 1000L;
            long min = time/60L;
            long sec = time-(min*60L);
            Log.logger.info(String.format(strings[10], min, sec));
            Log.logger.info(String.format(strings[8]));
            // Each profiling slot is truncated to whole seconds.
            Log.logger.info(strings[61] + (int)(profilingNs[0]/1000000000.));
            Log.logger.info(strings[40] + (int)(profilingNs[1]/1000000000.));
            Log.logger.info(strings[39] + (int)(profilingNs[2]/1000000000.));
            Log.logger.info(strings[31] + (int)(profilingNs[3]/1000000000.));
            Log.logger.info(strings[29] + (int)(profilingNs[4]/1000000000.));
            Log.logger.info(strings[50] + (int)(profilingNs[5]/1000000000.));
        }
        else
        {

            // Both markers must match, ignoring case, or load returns null. This path does not
            // fill rootNode's children.
            String marker = reader.readUTF();
            if(!strings[26].equalsIgnoreCase(marker))
                return null;
            marker = reader.readUTF();
            if(!strings[15].equalsIgnoreCase(marker))
                return null;

            listItem = ListItem.readScene(reader, modelType,
                    shellState, treeParent,
                    useSceneName ? sceneName : null,
                    rootNode.getId(), color,
                    modelSource, flush, dc, hasFrames, generateUV, geometry, options,
                    texUri, attachment, profilingNs, counts,
                    loadedCount, skippedCount);
            if(listItem!=null)
            listItem.setLoader(this);
            results.put(strings[22], listItem);
        }

        // Recorded after either path, so the export metadata reflects the last load.
        exportInfo = new ExportMetadata();
        exportInfo.format = ExportFormat.MSZ.toString();
        exportInfo.modelType = modelType;
        exportInfo.shellState = shellState;
        exportInfo.hasBFPNode = hasBFPNode;

        return listItem;
    }

    /**
     * Reads one entity and attaches it to its node's list item or hands it to the exporter. It
     * returns null only when reading fails or yields nothing. Invalid entities and entities of
     * types outside AppHost.allowedTypes are returned after skippedCount is incremented, and every
     * other entity increments loadedCount.
     */
    public static Flags loadEntity(
            ModelReader reader,
            String modelType,
            String shellState,
            boolean includeUVs,
            Geometry2 parentTiler,
            RenderOptions options,
            File texturePath,
            boolean projectUVs,
            boolean dc,
            ModelSource parentSource,
            ClassInfo source,
            Map<Integer, ModelResult> references,
            ModelResult root,
            Attributes2 nodeItems,
            Attachment attachment,
            long[] profilingNs,
            Attributes2 typeCounts,
            @NotNull AtomicInteger loadedCount,
            @NotNull AtomicInteger skippedCount)
    {
        long tic = System.nanoTime();
        // Together with the factor of ten below, this logs progress once every 10000 loaded
        // entities.
        int chunkProfiling = 1000;

        Flags tile = null;
        String referenceId = "";
        String referenceId2 = "";
        try {
            // Exceptions are logged and turned into a null return, which ends load's entity loop.
            tile = EntityLoader.read(
                    reader, source,
                    modelType, shellState, includeUVs);
        } catch (Exception ex) {
            Log.logger.error(strings[13]);
            Log.logger.error(Log.stackTrace(ex));
            return null;
        }

        // Invalid entities are reported and dropped
        if(tile != null && !tile.isValid()) {
            if(attachment!=null)
                attachment.print(strings[21],
                        tile.getName());
            skippedCount.incrementAndGet();
            return tile; // not null: the loop goes on to the next entity
        }

        if(tile == null) {
            skippedCount.incrementAndGet();
            return null;
        }
        // A null allowedTypes set accepts every type.
        if(AppHost.allowedTypes!=null
                && !AppHost.allowedTypes.contains(tile.getType())) {
            skippedCount.incrementAndGet();
            return tile;
        }

        // Slot 0 covers reading and validation.
        if(profilingNs!=null)
            profilingNs[0]+=(System.nanoTime()-tic);

        tic = System.nanoTime();

        if(parentTiler!=null) tile.setGeometry(parentTiler);

        if(profilingNs!=null)
            profilingNs[1]+=(System.nanoTime()-tic);
        tic = System.nanoTime();

        ListItem treeNode;
        ModelSource parentTemplate;
        // Without a parent source, the entity's reference id is looked up in the node map.
        if(parentSource==null) {

            ModelResult nodeRef = references.get((int) tile.getReferenceId());

            // Entities without a known parent node go under the root
            if (nodeRef==null) {
                nodeRef = root;
                Attributes2 unitHeader = root.getAttributes();
                // buildTree skips a flagged root that has children and builds from its first
                // child, so the lookup is redirected the same way.
                if(unitHeader!=null && unitHeader.containsKey(strings[2])
                        && root.hasChild()) nodeRef = root.getChild(0);
            }

            if (profilingNs != null)
                profilingNs[2]+=(System.nanoTime() - tic);

            tic = System.nanoTime();
            // buildTree stored each node's list item first and its ModelSource second in the pair.
            treeNode = (ListItem)
                    nodeItems.get(nodeRef);
            parentTemplate = (ModelSource) nodeItems.getSecond(nodeRef);
            if (profilingNs != null)
                profilingNs[3]+=(System.nanoTime() - tic);

            tic = System.nanoTime();

            // Both ids default to empty; the properties below are set only when an id is
            // non-empty.
            referenceId = nodeRef.getAttributes().getOrDefault(strings[25], "");
            referenceId2 = nodeRef.getAttributes().getOrDefault(strings[27], "");

        }
        else
        {
            parentTemplate = parentSource;
            treeNode = parentTemplate.getListItem();
        }

        if(!"".equals(referenceId)) tile
                .setProperty(strings[19],
                        referenceId + "" + tile.getName(), false);
        if(!"".equals(referenceId2)) tile
                .setProperty(strings[41], referenceId2, false);


        if (profilingNs != null)
            profilingNs[4]+=(System.nanoTime() - tic);

        tic = System.nanoTime();
        int formatSize = (int) tile.getSize();

        // Counted as loaded before export or attachment.
        loadedCount.incrementAndGet();

        // The exporter takes the entity only when projection is on and the source has an exporter;
        // otherwise the node's list item receives it.
        if (projectUVs && source != null
                && source.getExporter() != null)
            source.getExporter().export(tile, parentTemplate,
                    options, dc, formatSize, texturePath);
        else
            treeNode.addEntity(tile);

        // Called on both paths.
        tile.finish();

        if(profilingNs !=null)
            profilingNs[5]+=(System.nanoTime()-tic);

        tic = System.nanoTime();

        // Increments this type's count, starting from 0.
        if(typeCounts!=null)
        typeCounts.put(Integer.valueOf(tile.getType()),
                Integer.valueOf(typeCounts.getOrDefault(Integer.valueOf(tile.getType()), 0)+1));

        if(loadedCount.get() % (chunkProfiling*10)==0)
            Log.logger.debug(strings[20] + loadedCount.get());

        return tile;
    }

    /**
     * Recursively creates one ModelSource and ListItem per node, parent first, so each child's
     * source is made from its parent's. It records every pair in nodeItems and returns the list
     * item for the node it was called with.
     */
    public static ListItem buildTree(
            ListItem treeNode,
            ModelResult parentTemplate,
            AppHost registry,
            ModelSource parentSource,
            Color color,
            boolean adjustTexSizes,
            boolean resizeTexture,
            Attachment attachment,
            Attributes2 nodeItems)
    {
        // A null node or parent source yields null, with no entries added.
        if (parentTemplate == null || parentSource == null)
            return null;
        else {

            // A node with this flag and children is replaced by its first child; its other
            // children are not visited.
            boolean ext =
                    parentTemplate.getAttributes().
                            getOrDefault(strings[2], false);

            boolean hasChildren = parentTemplate.hasChildren();
            if (ext&&hasChildren) {
                return buildTree(treeNode, parentTemplate.getChildren().get(0),
                        registry, parentSource, color, adjustTexSizes, resizeTexture, attachment, nodeItems);
            }

            // Only for a top-level node: the first child's header receives a title built from its
            // own title plus a suffix.
            if (hasChildren &&
                    parentTemplate.getParent() == null) {
                Attributes2 rootRef =
                        parentTemplate.getChildren().get(0).getAttributes();
                Attributes2 header =
                        (Attributes2) rootRef.get(strings[9]);
                String title = header!=null
                        ? (String) header.get(strings[32])
                        : null;

                View titleView = new View();
                if(title!=null) titleView.setText(title);
                titleView.append(strings[3]);
                if(header!=null)
                header.put(strings[7],
                        titleView.getText());
            }

            // Recursive calls pass a null treeNode, so only the top call supplies a parent list
            // item.
            ModelSource nodeSource = ModelSource.create(
                treeNode, (Attributes2)
                parentTemplate.getAttributes().
                get(strings[9]), registry,
                parentTemplate.getName(),
                parentTemplate.getId(),
                color, parentSource, adjustTexSizes, resizeTexture, attachment);
            ListItem curItem = nodeSource.getListItem();

            // These are the entries that loadEntity looks up for each entity's node.
            nodeItems.putPair(parentTemplate, curItem, nodeSource);

            if (parentTemplate.getChildren() != null) {
                for (ModelResult node : parentTemplate.getChildren()) {
                    // The child's return value is not used; children connect to this node through
                    // nodeSource.
                    buildTree(null, node, registry, nodeSource, color, adjustTexSizes, resizeTexture, attachment, nodeItems);
                }
            }

            return curItem;
        }
    }

    /**
     * Does nothing; all loading goes through load.
     */
    @Override
    public void read(InputStreamReader reader) throws Exception {
    }
}
