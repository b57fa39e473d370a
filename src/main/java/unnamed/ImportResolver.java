/*
 * Compiles the document's source into a model, merges in metadata from a sibling attributes file
 * when one exists, and turns the model into a list item. process and execute drive the run:
 * resolveAndCompile builds a CompileRunner and merges the first top-level model node with the
 * same-named node from the attributes file. It then runs the compile on a single-thread executor
 * and copies the runner's output and errors back into this processor. execute converts the model
 * with buildItem, marks assembly items skipped and applies meta imports to them. A static messages
 * table, filled once at class load, supplies log text by index.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;

public class ImportResolver extends BaseProcessor {
    /**
     * Set to Defaults2.defaultListener by the constructor and handed to each runner that
     * createRunner builds.
     */
    private BiConsumer<Long, Long> progressListener;
    private long startMillis;
    private long endMillis;
    public ImportResolver(Document3 document) { super(document); progressListener= Defaults2.defaultListener; }

    @Override
    public void setHandler(Handler handler) { this.handler = handler; }

    /**
     * The document's offset is set only after execute returns, so it holds this resolver's left
     * and top as they stand after the whole run, even when the result is null.
     */
    public static ListItem process(Document3 document) {
        ImportResolver self = new ImportResolver(document);
        ListItem result = self.execute();
        document.setOffset(self.getLeft(), self.getTop());
        return result;
    }

    @Override
    public ListItem execute() {
        // A null runner, or a root with no children, ends the run with a null result, so callers
        // of execute and process must handle null.
        CompileRunner cr = resolveAndCompile();
        if (cr == null) {
            return null;
        }

        ModelResult root = cr.getRoot();
        if (root == null) {
             return null;
        }

        if (forceRebuild) {
            root.setExpanded(true);
        }

        if (CompileRunner.debugEnabled) {
            Log.logger.debug(messages[18]);
            if (root.getChildren() != null) {
                boolean allSame= true;
                String mark= null;
                // The first child's prefix becomes the mark; any later child whose prefix differs,
                // ignoring case, cancels the rename.
                for (ModelResult res: root.getChildren()) {
                    if (!res.getName().contains("")) {
                        allSame= false;
                        break;
                    }
                    String p= res.getName().substring(0, res.getName().lastIndexOf(""));
                    if (mark == null) {
                        mark= p;
                    }
                    else if (!mark.equalsIgnoreCase(p)) {
                        allSame = false;
                        break;
                    }
                }
                if (allSame && mark != null) {
                    // move the shared prefix to the parent node
                    root.setName(mark);
                    for (ModelResult res: root.getChildren()) {
                        // Each child drops the shared prefix plus one more character, so the
                        // rename assumes a single separator follows the prefix.
                        res.setName(res.getName().substring(mark.length() + 1));

                    }
                }
            }
        }

        Document3 doc= getDocument();
        boolean pageBreaks= doc.isPageBreaks();
        boolean compact= doc.isCompact();
        // The modified state of the document is what gets passed on as the hold-locks flag, both
        // to buildItem and to Defaults2.apply.
        boolean holdLocks= doc.isModified();
        ModelSource target= doc.getPrinter();
        ListItem converted= buildItem(getDocument().getOwner(), root, target, doc.getColor(),
                        pageBreaks, compact, cacheEnabled, cr.attempts, holdLocks, doc.getOptions());
        // Assembly items are marked skipped only when the document has both page breaks and
        // compact mode on; otherwise they are explicitly set not skipped.
        applyImports(converted, pageBreaks && compact);
        Defaults2.apply(converted, getSourceFile(), ExportFormat.RVM,
                pageBreaks, compact, true, doc.isAntialias(), doc.isReady(), target, null, doc.isLocked(), holdLocks, null,
                true, null, null, doc.getTheme());

        return converted;
    }

    private void applyImports(ListItem root, boolean skipped) {
        // Skipped flags are set before meta imports are added.
        applyImportsTo(root, skipped);
        applyMetaImports(root, skipped);
    }

    private void applyImportsTo(ListItem root, boolean skip) {
        List<ListItem> assemblies = new ArrayList<>();
        // collectAssemblies may add the same item once for each assembly handler it holds, so the
        // list can contain duplicates; setting the flag twice has no extra effect.
        root.forEachItem(x -> collectAssemblies(x, assemblies));
        for (ListItem leaf: assemblies) {
            // Hidden items and containers keep whatever skipped flag they already had.
            if (leaf.isHidden() || leaf.isContainer()) {
                continue;
            }
            leaf.setSkipped(skip);
        }
    }

    /**
     * The visitor adds the item passed in, not the visited handler, so the list holds items that
     * carry at least one ASSEMBLY handler. The boolean result comes straight from the dispatcher.
     */
    public boolean collectAssemblies(ListItem root, List<ListItem> result) {
        Consumer<BaseObject> visitor= x -> {
            ItemHandler handler= (ItemHandler) x;
            if (handler.getType() != ItemType.ASSEMBLY) {
                return;
            }

            result.add(root);
                Log.logger.debug(messages[35] + root.getName());
        };

        Dispatcher dispatcher = Dispatcher.getInstance();
        // The name is only logged when the dispatcher level is above 2.
        if (dispatcher.getLevel() > 2) {
            Log.logger.debug(messages[24] + root.getName());
        }
        return dispatcher.dispatch(visitor, root);
    }

    private void applyMetaImports(ListItem root, boolean compact) {
        root.visitAll(x -> addMetaImports(x, compact));
    }

    /**
     * For each ADD_META_IMPORT handler reached, the first argument is taken as the view name and
     * the second as the file name; any further arguments are ignored. A handler with fewer than
     * two arguments logs an error and adds nothing. A null root returns false without dispatching.
     */
    public static boolean addMetaImports(BaseItem root, boolean overwrite) {
        if (root == null) {
            return false;
        }
        Consumer<BaseObject> visitor= x -> {
            ItemHandler handler= (ItemHandler) x;
            if (handler.getType() != ItemType.ADD_META_IMPORT) {
                return;
            }
            List<Argument> arg= handler.getArguments();
            if (arg.size() < 2) {
                Log.logger.error(messages[28] + root.getName());
            }
            else {
                String viewName= arg.get(0).getValue();
                String fileName= arg.get(1).getValue();
                // overwrite comes from applyMetaImports, which passes the page-breaks-and-compact
                // flag.
                root.addMeta(viewName, fileName, overwrite);
                Log.logger.debug(String.format(messages[23], viewName, fileName));
            }
        };

        Dispatcher dispatcher = Dispatcher.getInstance();
        if (dispatcher.getLevel() > 2) {
            Log.logger.debug(messages[3] + root.getName());
        }
        return dispatcher.dispatch(visitor, root);
    }

    public CompileRunner resolveAndCompile() {
        CompileRunner cr = createRunner();
        if (cr == null) {
            return null;
        }
        ModelResult root = cr.getRoot();
        if (root == null || CollectionUtils.isEmpty(root.getChildren())) {
            return null;
        }

        // Only the first top-level node is matched against the attributes file; any other
        // top-level nodes are compiled without merged metadata.
        ModelResult importObj= root.getChildren().get(0);

        File pf = getTargetFile();
        if (pf.exists()) {
            log(Attachment.INFO, Messages.format(messages[8]) + pf.toString());
            if (Dispatcher.getInstance().getLastError() != null) {
                log(Attachment.INFO, Messages.format(messages[4]) + Dispatcher.getInstance().getLastError());
            }
            else {
                log(Attachment.INFO, Messages.format(messages[1]));
            }
            // The document's file is switched so that ProjectLoader reads the attributes file, and
            // is put back on both the no-table path and the normal path before compiling.
            File current = getDocument().getSourceFile();
            getDocument().setFile(pf);
            SymbolTable table= new ProjectLoader(getDocument()).load().getTable();
            if (table == null) {
                log(Attachment.INFO, Messages.format(messages[34]));
                getDocument().setFile(current);
                // With no symbol table the runner is returned without being run, so no output or
                // errors are copied in that case.
                return cr;
            }
            String objName= importObj.getName();
            // The match is by exact, case-sensitive name anywhere in the loaded table.
            ModelResult assembly= findNode(table, x -> (x != null && objName.equals(x.getName())) );
            if (assembly == null) {
                log(Attachment.INFO, Messages.format(messages[31], objName));
            }
            else {
                mergeNode(importObj, assembly);
            }
            getDocument().setFile(current);
        }
        else {
            // Without an attributes file the compile still runs, just with no merged metadata.
            log(Attachment.INFO, Messages.format(messages[21]));
        }
        // The boolean result is ignored; callers read output and errors, which runWithTimeout
        // copies in every case.
        runWithTimeout(cr);
        return cr;
    }

    @Nullable
    public static ModelResult findNode(ModelResult table, Predicate<ModelResult> filter) {
        Deque<ModelResult> path = new ArrayDeque<>();
        path.add(table);
        while (!path.isEmpty()) {
            ModelResult head = path.pollFirst();
            if (filter.test(head)) {
                return head;
            }
            for (ModelResult child: head.getChildren()) {
                path.addLast(child);
            }
        }
        return null;
    }

    @SneakyThrows
    public CompileRunner createRunner() {
        Document3 doc= getDocument();
        prepare(doc);
        ClassInfo format= Settings2.lookup(doc.getPrinter(), ClassInfo.class);
        CompileRunner r = new CompileRunner(getDocument().getOwner(), format, doc.isReady(), true, true, cacheEnabled);
        // A runner gets a handler only if one was set on this resolver beforehand.
        if (handler != null) {
            r.setHandler(handler);
        }
        r.modelMode = AppHost.defaultMode;
        r.setParser(doc.getParser());
        r.setProgressListener(progressListener);
        try {
            r.setTarget(getSourceFile());
        } catch (Exception e) {
            Log.logger.error(messages[10] +getSourceFile());
            Log.logger.error(Log.stackTraceOf(e));
            return null;
        }
        return r;
    }

    /**
     * Waits up to 10 days for the result. An interrupt logs, warns and restores the thread's
     * interrupt flag; a failure inside the task or a timeout logs the source path and warns. Any
     * of these returns false.
     */
    private boolean runWithTimeout(CompileRunner cr) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> future = cr.submit(cr.getRoot(), executor);
        try {
            return future.get(10, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            Log.logger.error(Log.stackTraceOf(e));
            log(Attachment.WARN, messages[6]);
            Thread.currentThread().interrupt();
        } catch (ExecutionException | TimeoutException e) {

            Log.logger.error(messages[30] + controller.getSourceFile().getPath());
            Log.logger.error(Log.stackTraceOf(e));
            log(Attachment.WARN, messages[17]);
        } finally {
            // Runs on success and failure alike, so the executor thread is always released and the
            // runner's output and errors are always copied.
            executor.shutdown();
            copyState(cr);
        }
        return false;
    }

    private void copyState(CompileRunner cr) {
        output = cr.getOutput();
        errors = cr.getErrors();
        // finish is called only after output and errors are in place.
        finish();
    }

    /**
     * Returns a new mutable list, empty when the node has no children, so callers can change it
     * without touching the node.
     */
    public static List<ModelResult> getChildren(ModelResult node) {
        List<ModelResult> children;
        if (CollectionUtils.isEmpty(node.getChildren())) {
            children = new ArrayList<>();
        }
        else {
            children= new ArrayList<>(node.getChildren());
        }
        return children;
    }

    // Copies the meta of the imported tree onto the matching nodes of the model tree
    public boolean mergeNode(@NotNull ModelResult own, @NotNull ModelResult other) {
        // Names must match exactly; a mismatch returns false and changes nothing, which lets the
        // child loop move on to the next candidate.
        if (!own.getName().equals(other.getName())) {
            return false;
        }
        Log.logger.debug(messages[9] + own.getLabel() + messages[0] + other.getLabel());
        if (!own.getMeta().isValid()) {
            Log.logger.debug(messages[12] + own.getLabel());
        }
        // Meta is replaced even when the node's own meta is not valid; that check only logs.
        own.setMeta(other.getMeta()); // copy meta

        // When either side is a leaf, the merge stops after copying meta and counts as a match.
        if (own.getChildren() == null || other.getChildren() == null) {
            return true;
        }
        int othSize= other.getChildren() == null ? 0 : other.getChildren().size();
        int ownSize= own.getChildren() == null ? 0 : own.getChildren().size();
        int or = ownSize;
        int oth = othSize;
        // merge children
        for (int i = 0; i < ownSize; i++) {
            // Each own child is tried against the other's children in order and stops at its first
            // match, which lowers both counters. For example, 3 own children and 2 others with two
            // matches leave or at 1 and oth at 0.
            ModelResult child = own.getChildren().get(i);
            for (int j = 0; j < othSize; j++) {
                if (mergeNode(child, other.getChildren().get(j))) {
                    or--;
                    oth--;
                    break;
                }
            }
        }

        // Other-side children still left unmatched are compared by name with this node's imports;
        // each import is counted against at most one child.
        if (oth > 0 && !CollectionUtils.isEmpty(own.getImports())) {
            List<ImportEntry> li= new ArrayList<>(own.getImports());
            int ir= own.getImports() == null ? 0 : own.getImports().size();
            for (int i= 0; i < li.size(); i++) {
                for (int j= 0; j < other.getChildren().size(); j++) {
                    if (li.get(i).getName().equals(other.getChildren().get(j).getName())) {
                        Log.logger.debug(messages[15] + own.getLabel() + ""
                                + li.get(i).getName() + messages[20] + other.getChildren().get(j).getLabel());
                        ir--;
                        oth--;
                        break;
                    }
                }
            }
            if (ir > 0) {
                log(Attachment.WARN, messages[2] + own.getLabel()
                        + messages[25] + li.size() + messages[13]);
            }
        }
        // Warns with how many own children found no counterpart.
        if (or > 0) {
            log(Attachment.WARN, messages[14] + own.getLabel()
                    + messages[29] + or + messages[19]);
        }
        // Warns with how many children of the imported node were matched neither by a child nor by
        // an import.
        if (oth > 0) {
            log(Attachment.WARN, messages[14] + other.getLabel()
                    + messages[29] + oth + messages[32]);
        }
        // In verbose mode, a node with children on either side that had everything matched gets a
        // summary message.
        if (Debug.isVerbose() && (othSize > 0 || ownSize > 0) && (oth + or == 0)) {
            log(messages[5], messages[11] + own.getLabel() + messages[33] + othSize + ""
                    + ownSize + messages[16]);
        }
        return true;
    }

    private static void logMismatch(ModelResult a, ModelResult b, int m, int n) {
        String[] s= new String[m];
        String[] q= new String[n];
        for (int i= 0; i < m; i++) {
            s[i]= b.getChildren().get(i).getName();
        }
        for (int j= 0; j < n; j++) {
            q[j]= a.getChildren().get(j).getName();
        }
        Log.logger.debug(messages[27] + String.join(messages[7], s));
        Log.logger.debug(messages[26] + String.join(messages[22], q));
    }

    private File getTargetFile() {
        File current= getDocument().getSourceFile();
        // A source such as model.abc gives the base name model plus the ATTRIBUTES suffix, in the
        // same directory.
        File pf= new File(current.getParentFile(), FilenameUtils.getBaseName(current.getName()) +
                ProjectLoader.ATTRIBUTES.getSuffix());
        return pf;
    }

    /**
     * Indexed by the log calls above; the static initializer fills all 36 slots.
     */
    private static final String[] messages;
    static {
        String[] local = new String[36];
        int count = 0;
        // two packed blocks of length-prefixed chunks, each chunk xor-masked
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is preset here. Each later chunk is preceded by one character
        // giving its length, and the -1 start for offset lets the shared offset++ land on index 0
        // for the first chunk.
        int chunkLength = 7;
        int blockKey = 20;
        boolean lastBlock = false;
        int offset = -1;
        while (true) {
            // For a block with no text, the slots from count onward are filled with empty strings,
            // so no entry of messages is left null.
            if (packed.isEmpty()) {
                Arrays.fill(local, count, local.length, "");
                break;
            }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The per-position mask repeats every 7 characters and is combined with the
                // block's key, so the same character decodes differently depending on its position
                // and block.
                switch (pos % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (blockKey ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal messages share one instance.
            local[count++] = new String(chars).intern();
            offset += chunkLength;
            // When text remains after this chunk, the character at offset is read as the next
            // chunk's length and the loop continues.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block ends, the loop is reset for the second one with its own
            // first-chunk length and key; when the second block ends, the loop stops.
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 28;
            blockKey = 28;
            offset = -1;
        }

        // Assigned once, after all slots are filled, so the final field is never seen half-built.
        messages=local;
    }
}
