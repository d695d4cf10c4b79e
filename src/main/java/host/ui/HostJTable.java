/*
 * JTable that, whenever a model is set, installs a wrapping HostHeaderTable renderer on every
 * column. The header is one line high unless setModel is given another row count.
 */
package host.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 *  HostJTable: Tabella generica con header 'x a capo'
 */


public class HostJTable  extends JTable {

	public HostJTable() {
		super();
	}

	//---------------------------------------------------------------------------------------------
	public void setModel(TableModel dataModel) {
		setModel(dataModel, 1);
	}

	//---------------------------------------------------------------------------------------------
	public void setModel(TableModel dataModel, int nrows) {
		super.setModel(dataModel);
		setHeader(dataModel, nrows);
	}

	//---------------------------------------------------------------------------------------------
	private void setHeader(TableModel dataModel, int nrows) {
		if (dataModel != null) {
			// One renderer instance is shared by all columns. getColumn relies on super.setModel
			// having created the columns from the new model.
			HostHeaderTable header = new HostHeaderTable(this, nrows);
			for(int i=0; i<dataModel.getColumnCount();i++) {
				getColumnModel().getColumn(i).setHeaderRenderer(header);
			}
		}
	}

}
