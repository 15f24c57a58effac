package com.tf.show.doc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 하나의 쇼에서 슬라이드의 목록을 나타내는 SlideList 클래스.
 */
public final class SlideList<T extends Slide> implements Serializable {

	/** Serialization. */
	private static final long serialVersionUID = 2412619413675516939L;

    /** 슬라이드 리스트. */
    public ArrayList<T> slideList = new ArrayList<T>();

    /** Serial number로 사용하기 위한 각 슬라이드당 고유 값을 생성할 때 사용 하기 위한 변수. */
    private int nLastSlideId = 1;

    /**
     * 주어진 인덱스에 있는 Slide를 반환한다.
     * 음수 인덱스는 0으로 취급한다.
     * @param nIndex Slide의 적합한 인덱스
     * @return {@code nIndex}에 있는 Slide. 범위를 벗어나면 null.
     */
    final public Slide getSlideAt(int nIndex) {
        // Negative indices are clamped to 0, so getSlideAt(-1) returns the first slide, not null.
        if (nIndex<=0) {
            nIndex = 0;
        }
        int nSize = slideList.size();
        // Any index at or past the end yields null rather than an exception; an empty list always
        // yields null.
        if (nSize>0 && nSize>nIndex) {
            return slideList.get(nIndex);
        }
        return null;
    }
    
    /**
     * 특정한 ID값을 가진 Slide를 반환한다.
     * @param slideId Slide의 ID
     * @return 주어진 ID를 가진 Slide. 없으면 null.
     */
    public final Slide findSlideById(int slideId) {

        int nSize = slideList.size();

        // Linear scan in list order, so with duplicate IDs the first slide in the list wins.
        for (int i = 0; i < nSize; i++) {
            Slide constSlide = getSlideAt(i);

            if (constSlide.slideId == slideId) {
                return constSlide;
            }
        }
        return null;
    }

    /**
     * Release all.
     */
    public final void release() {

        // Every slide is disposed before the list is cleared. slideList is then null, so any later
        // call on this instance throws NullPointerException.
        for(int i = 0; i < slideList.size(); i ++) {
            getSlideAt(i).release();
        }

        // Release list
        slideList.clear();
        slideList = null;
    }

    /**
     * Slide를 제거 한다.
     * @param slide 제거할 Slide
     */
    public final void removeSlide(T slide) {
        // indexOf matches by equals and only the first match is removed; a slide not in the list
        // leaves it unchanged.
        int nIndex = slideList.indexOf(slide);
        if (nIndex >= 0 && nIndex < slideList.size()) {
            slideList.remove(nIndex);
        }
    }

    /**
     * Slide를 추가한다.
     * 추가되는 Slide의 ID 값이 0일 경우, nLastSlideId 변수에 1을 추가하고, Slide의 ID값을 nLastSlideId로 지정한다.
     * 이 메소드를 호출하기 전에 insertSlide 메소드를 이용해서 이미 ID 값이 지정된 경우. addSlide 메소드를 호출하면
     * ID 값이 0이 아니기 때문에 추가되는 Slide의 ID를 nLastSlideId로 지정하게 된다. 따라서 추가된 후의 각각의 Slide의
     * ID는 인덱스 순서대로 부여되지 않을 수 있다.
     * @param slide 추가할 Slide
     */
    public final void addSlide(T slide) {
        // The counter only grows from assigned or larger IDs. Example: counter 1, a slide with ID
        // 0 gets 2; a slide with ID 7 raises the counter to 7; the next ID-0 slide gets 8.
        if (slide.slideId == 0) {
            slide.slideId = ++nLastSlideId;
        } else if (slide.slideId >= nLastSlideId
                || (slide.slideId < 0 && nLastSlideId > 0)) {
            nLastSlideId = slide.slideId;
        }

        slideList.add(slide);
    }

    /**
     * 주어진 인덱스에 Slide를 추가한다.
     * 추가되는 Slide의 ID 값이 0일 경우, nLastSlideId 변수에 1을 추가하고, Slide의 ID값을 nLastSlideId로 지정한다.
     * 이 메소드를 호출하기 전에 addSlide 메소드를 이용해서 이미 ID 값이 지정된 경우. insertSlide 메소드를 호출하면
     * ID 값이 0이 아니기 때문에 추가되는 Slide의 ID를 nLastSlideId로 지정하게 된다. 따라서 추가된 후의 각각의 Slide의
     * ID는 인덱스 순서대로 부여되지 않을 수 있다.
     * @param slide 추가할 Slide
     * @param index Slide의 위치
     */
    public final void insertSlide(T slide, int index) {
        // An index at or past the end appends through addSlide. A negative index reaches
        // ArrayList.add, which throws IndexOutOfBoundsException.
        if (index < slideList.size()) {
            // Same ID rule as addSlide, applied before the positional insert.
            if (slide.slideId == 0) {
                slide.slideId = ++nLastSlideId;
            } else if (slide.slideId >= nLastSlideId
                    || (slide.slideId < 0 && nLastSlideId > 0)) {
                nLastSlideId = slide.slideId;
            }
            slideList.add(index, slide);
        } else {
            addSlide(slide);
        }
    }

    /**
     * 주어진 Slide의 인덱스를 반환한다.
     * @param slide 인덱스를 반환할 Slide
     * @return Slide의 인덱스. 만약 주어진 Slide가 SlideList에 존재하지 않은 경우에는 -1.
     */
    public final int indexOfSlide(Slide slide) {
        return slideList.indexOf(slide);
    }
}
