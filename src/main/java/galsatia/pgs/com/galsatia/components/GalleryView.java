package galsatia.pgs.com.galsatia.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Swipes through full-screen pages, one adapter item a page, and publishes each page change. */
public class GalleryView extends FrameLayout {

    /** Which way the user moved: to a later page or to an earlier one. */
    public enum Direction { NEXT, PREVIOUS }

    /** A move from the page at [currentPosition] to the one at [destinationPosition]. */
    public static final class PageChange {
        public final int currentPosition;
        public final int destinationPosition;
        public final Direction direction;

        public PageChange(int currentPosition, int destinationPosition) {
            this.currentPosition = currentPosition;
            this.destinationPosition = destinationPosition;
            this.direction = destinationPosition >= currentPosition ? Direction.NEXT : Direction.PREVIOUS;
        }

        public int getCurrentPosition() { return currentPosition; }

        public int getDestinationPosition() { return destinationPosition; }

        public Direction getDirection() { return direction; }
    }

    private final ViewPager2 pager;
    private final PublishSubject<PageChange> pageChanges = PublishSubject.create();
    private int shownPosition = -1;

    public GalleryView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The first page shown is no change; every later selection is one.
                if (shownPosition >= 0 && shownPosition != position) {
                    pageChanges.onNext(new PageChange(shownPosition, position));
                }
                shownPosition = position;
            }
        });
    }

    @Nullable
    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        shownPosition = -1;
        pager.setAdapter(adapter);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /** Shows the page at [item] without the swipe animation; a position outside the pages is clamped. */
    public void setCurrentItem(int item) {
        pager.setCurrentItem(item, false);
    }

    /** Emits a [PageChange] each time another page comes to be shown. */
    @NonNull
    public Observable<PageChange> getOnPageChangedPublisher() {
        return pageChanges;
    }
}
