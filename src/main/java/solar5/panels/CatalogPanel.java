package solar5.panels;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.CatalogPane;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;

/**
 * The window catalog screen: the current scheme's window kinds, which the user resizes by
 * dragging unless the scheme is read-only.
 */
public class CatalogPanel extends Solar5ProtoPanel
{
  public CatalogPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    super(new BorderLayout(), "Catalog", solar5App, sdi);
    final CatalogPane catalogPane = new CatalogPane(sdi, new WindowsModel3D(sdi), null, !sdi.isReadOnlyScheme());
    catalogPane.setOpaque(false);
    add(new JLabel(getScreenString(sdi.isReadOnlyScheme() ? "readOnly" : "editable")), BorderLayout.NORTH);
    add(catalogPane, BorderLayout.CENTER);
    setBorder(BorderFactory.createEmptyBorder(BORDER, BORDER, BORDER, BORDER));
  }

  private static final int BORDER = 30;

  /**
   * Leaving the screen writes its window sizes into the scheme's file, as the floor plan does, so
   * that a calculation, which reads the scheme back, keeps them.
   */
  @Override
  public boolean canClose()
  {
    if (!getSDIRef().isReadOnlyScheme())
    {
      getSDIRef().setData();
    }
    return true;
  }

  @Override
  public boolean next()
  {
    return false;
  }

  @Override
  public boolean back()
  {
    doBackNoPop(); // pop self...

    return true;
  }
}
