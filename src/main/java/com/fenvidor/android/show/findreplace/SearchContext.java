package com.fenvidor.android.show.findreplace;

import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.ElementList;

/**
 * 특정 문서의 슬라이드별로 텍스트가 있는 도형을 갖고 있는 클래스
 * 찾기,바꾸기 수행을 위한 검색대상 데이터 보유
 */
public final class SearchContext{

    /**
     * May be null; TextFinder.find replaces a null list with an empty ElementList.
     */
    ElementList simpleSearch;
    ShowDoc doc;

    public SearchContext(ElementList elements, ShowDoc document){
        this.simpleSearch = elements;
        this.doc = document;
    }
}
