package app.viewmodel;

/**
 * Implementation of {@link CreationExtras} whose entries are copied from the given initial extras.
 */
public final class DefaultCreationExtras extends CreationExtras {
  public DefaultCreationExtras() {
    this(CreationExtras.Empty.INSTANCE);
  }

  /**
   * Entries are copied in at construction; initialExtras must not be null.
   */
  public DefaultCreationExtras(CreationExtras initialExtras) {
    super();
    map.putAll(initialExtras.map);
  }
}
