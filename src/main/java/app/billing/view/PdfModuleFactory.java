/*
 * Supplies PdfItemDelegate's lazy module: invoke returns a new PdfModule, and the lazy holder
 * calls it once per delegate.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PdfModuleFactory extends Lambda<PdfItemDelegate.PdfModule> implements Function0<PdfItemDelegate.PdfModule> {
  public static final PdfModuleFactory INSTANCE = new PdfModuleFactory();

  PdfModuleFactory() {
    super(0);
  }

  @Override
  public final PdfItemDelegate.PdfModule invoke() {
    return new PdfItemDelegate.PdfModule();
  }
}
