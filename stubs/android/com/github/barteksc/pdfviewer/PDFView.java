/*
 * Stand-in for PDFView of the AndroidPdfViewer library (com.github.barteksc.pdfviewer), which is
 * not on Maven Central (nor its Pdfium renderer). It reads the PDF itself: the page tree from the
 * trailer's Root (each page's MediaBox, inherited from its parents) and each page's link
 * annotations (rectangle, and a URI or a destination page); object streams and compressed files
 * are not read (onError). It draws the pages one under the other as wide as the view, as blank
 * sheets with their links outlined, jumps to a page, and hands a tap inside a link to the link
 * handler, as the library does.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final String NUM = "\\s*([-\\d.]+)";
    private static final Pattern BOX = Pattern.compile("\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");

    /** Where a document is read from. */
    private interface Source {
        InputStream open() throws IOException;
    }

    /** One page: its size in points and its links. */
    private static final class Page {
        final RectF box;
        final List<PdfDocument.Link> links = new ArrayList<>();

        Page(RectF box) {
            this.box = box;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Page> pages = new ArrayList<>();
    private LinkHandler linkHandler;
    private int currentPage;
    private boolean recycled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> getContext().getContentResolver().openInputStream(uri));
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows [page] at the top of the view (a page out of range is brought into it). */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pages.size() - 1));
        invalidate();
    }

    public void recycle() {
        pages.clear();
        currentPage = 0;
        recycled = true;
        invalidate();
    }

    public boolean isRecycled() {
        return recycled;
    }

    public class Configurator {
        private final Source source;
        private LinkHandler linkHandler;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private int defaultPage;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator linkHandler(LinkHandler handler) {
            this.linkHandler = handler;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** Reads the document (an unreadable one goes to onError, or is dropped) and shows it. */
        public void load() {
            recycle();
            PDFView.this.linkHandler = linkHandler;
            try (InputStream in = source.open()) {
                if (in == null) throw new IOException("No document to read");
                pages.addAll(readPages(in));
            } catch (Exception e) {
                pages.clear();
                if (onError != null) onError.onError(e);
                return;
            }
            recycled = false;
            jumpTo(defaultPage);
            if (onLoad != null) onLoad.loadComplete(pages.size());
        }
    }

    private static List<Page> readPages(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("Not a PDF file");
        Map<String, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) objects.put(object.group(1), object.group(2));
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        String catalog = root.find() ? objects.get(root.group(1)) : null;
        Matcher tree = catalog == null ? null : Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(catalog);
        if (tree == null || !tree.find()) throw new IOException("No page tree found");
        List<String> pageIds = new ArrayList<>();
        List<Page> pages = new ArrayList<>();
        addPages(objects, tree.group(1), new RectF(0, 0, 612, 792), pageIds, pages);
        if (pages.isEmpty()) throw new IOException("No pages");
        for (int i = 0; i < pages.size(); i++) readLinks(objects, objects.get(pageIds.get(i)), pageIds, pages.get(i));
        return pages;
    }

    /** Adds the pages under the page tree node [id] in their order, each with its own or inherited MediaBox. */
    private static void addPages(Map<String, String> objects, String id, RectF box, List<String> ids, List<Page> pages) throws IOException {
        String node = objects.get(id);
        if (node == null) throw new IOException("Missing page object " + id);
        Matcher mediaBox = Pattern.compile("/MediaBox\\s*" + BOX.pattern()).matcher(node);
        if (mediaBox.find()) box = rect(mediaBox);
        if (Pattern.compile("/Type\\s*/Pages\\b").matcher(node).find()) {
            Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
            if (!kids.find()) return;
            Matcher kid = REF.matcher(kids.group(1));
            while (kid.find()) addPages(objects, kid.group(1), box, ids, pages);
        } else {
            ids.add(id);
            pages.add(new Page(box));
        }
    }

    /** Adds the link annotations that [page] names in its Annots array (by reference). */
    private static void readLinks(Map<String, String> objects, String pageObject, List<String> pageIds, Page page) {
        Matcher annots = Pattern.compile("/Annots\\s*\\[([^\\]]*)\\]").matcher(pageObject);
        if (!annots.find()) return;
        Matcher ref = REF.matcher(annots.group(1));
        while (ref.find()) {
            String annot = objects.get(ref.group(1));
            if (annot == null || !annot.contains("/Subtype/Link") && !annot.contains("/Subtype /Link")) continue;
            Matcher rect = Pattern.compile("/Rect\\s*" + BOX.pattern()).matcher(annot);
            if (!rect.find()) continue;
            Matcher uri = Pattern.compile("/URI\\s*\\(([^)]*)\\)").matcher(annot);
            Matcher dest = Pattern.compile("/Dest\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(annot);
            Integer destPage = dest.find() && pageIds.contains(dest.group(1)) ? pageIds.indexOf(dest.group(1)) : null;
            page.links.add(new PdfDocument.Link(rect(rect), destPage, uri.find() ? uri.group(1) : null));
        }
    }

    private static RectF rect(Matcher m) {
        float x1 = Float.parseFloat(m.group(1)), y1 = Float.parseFloat(m.group(2));
        float x2 = Float.parseFloat(m.group(3)), y2 = Float.parseFloat(m.group(4));
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    /** The scale from page points to view pixels: each page is as wide as the view. */
    private float scale(Page page) {
        return getWidth() / page.box.width();
    }

    /** The top of page [index] on the view, with the current page at the top. */
    private float top(int index) {
        float top = 0;
        for (int i = currentPage; i < index; i++) top += pages.get(i).box.height() * scale(pages.get(i));
        for (int i = index; i < currentPage; i++) top -= pages.get(i).box.height() * scale(pages.get(i));
        return top;
    }

    /** The view rectangle of [link] on the page at [index]; page points have their origin at the bottom left. */
    private RectF mapped(int index, PdfDocument.Link link) {
        Page page = pages.get(index);
        float s = scale(page), top = top(index);
        RectF b = link.getBounds();
        return new RectF((b.left - page.box.left) * s, top + (page.box.bottom - b.bottom) * s,
                (b.right - page.box.left) * s, top + (page.box.bottom - b.top) * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            float top = top(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, top, getWidth(), top + page.box.height() * scale(page), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLUE);
            for (PdfDocument.Link link : page.links) canvas.drawRect(mapped(i, link), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        for (int i = 0; i < pages.size(); i++) {
            for (PdfDocument.Link link : pages.get(i).links) {
                RectF area = mapped(i, link);
                if (linkHandler != null && area.contains(event.getX(), event.getY())) {
                    Page page = pages.get(i);
                    float s = scale(page);
                    linkHandler.handleLinkEvent(new LinkTapEvent(event.getX(), event.getY(),
                            event.getX() / s + page.box.left, page.box.bottom - (event.getY() - top(i)) / s, area, link));
                    return true;
                }
            }
        }
        return performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
