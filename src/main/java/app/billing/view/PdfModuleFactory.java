package app.billing.view;

import mi.Function0;
import ni.Lambda;

/**
 * Initializer for the delegate's lazy module. Each invoke returns a new module, but the lazy calls
 * it only once per delegate.
 */
final class PdfModuleFactory extends Lambda implements Function0<PdfItemDelegate.PdfModule> {
  public static final PdfModuleFactory INSTANCE = new PdfModuleFactory();

  PdfModuleFactory() {
    super(0);
  }

  @Override
  public final PdfItemDelegate.PdfModule invoke() {
    return new PdfItemDelegate.PdfModule();
  }
}
