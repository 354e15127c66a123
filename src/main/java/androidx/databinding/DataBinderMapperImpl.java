package androidx.databinding;

/**
 * DataBindingUtil loads this class by name; it hands every lookup on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new rw.afrikastream.afrikastream.DataBinderMapperImpl());
  }
}
