package androidx.databinding;

/**
 * What the data-binding compiler generates for the app module: the merged mapper that
 * DataBindingUtil loads by this name, with the app's own mapper added.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sysafen.pdf.nomanland.reader.DataBinderMapperImpl());
  }
}
