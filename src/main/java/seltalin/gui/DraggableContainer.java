/*
 * Keeps at most one child selected and tells registered listeners when the selection changes. The
 * child must be a DraggableComponent, since every add overload turns any other component away.
 * setCurrentComponent is the one path that changes the selection: it fires deselection for the old
 * child, then selection for the new one. A left click on the container itself clears the selection
 * through that same path.
 */
package seltalin.gui;

import seltalin.event.DraggableComponentSelectionEvent;
import seltalin.event.DraggableComponentSelectionListener;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class DraggableContainer extends JComponent implements MouseListener {
    /**
     * The selected child, or null when nothing is selected; change it only through
     * setCurrentComponent so listeners hear of it.
     */
    protected DraggableComponent currentComponent;
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * @return the currentComponent
	 */
	public DraggableComponent getCurrentComponent() {
		return currentComponent;
	}

	/**
	 * @param currentComponent the currentComponent to set
	 */
	public void setCurrentComponent(DraggableComponent currentComponent) {
		// Deselect the old child before storing the new one, so listeners never see two children
		// selected. Passing the same child again fires a deselect and then a select for it;
		// passing null fires only the deselect.
		if (this.currentComponent != null)
			fireComponentDeselected(this.currentComponent);
		
		this.currentComponent = currentComponent;
		if (this.currentComponent != null)
			fireComponentSelected(this.currentComponent);
	}

	public void addDraggableComponentSelectionListener(DraggableComponentSelectionListener l) {
		listenerList.add(DraggableComponentSelectionListener.class, l);
	}
	public void removeDraggableComponentSelectionListener(DraggableComponentSelectionListener l) {
		listenerList.remove(DraggableComponentSelectionListener.class, l);
	}

	protected void fireComponentSelected(DraggableComponent component) {
		Object[] listeners = listenerList.getListenerList();
		DraggableComponentSelectionEvent e = null;
		// EventListenerList stores type and listener as pairs, so listeners are walked from last
		// to first in steps of two. With two listeners the array has length 4 and i takes the
		// values 2 and then 0. The event is built on the first match and shared with each listener
		// after it.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == DraggableComponentSelectionListener.class) {
				// event type 1: component selected
				if (e == null)
					e = new DraggableComponentSelectionEvent(this, 1, component);
				((DraggableComponentSelectionListener)listeners[i+1]).valueChanged(e);
			}
		}
	}
	
	protected void fireComponentDeselected(DraggableComponent component) {
		Object[] listeners = listenerList.getListenerList();
		DraggableComponentSelectionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == DraggableComponentSelectionListener.class) {
				// event type 2: component deselected
				if (e == null)
					e = new DraggableComponentSelectionEvent(this, 2, component);
				((DraggableComponentSelectionListener)listeners[i+1]).valueChanged(e);
			}
		}
	}
	
	public DraggableContainer() {
		super();
		// This call resolves to the empty override below, so no layout manager is set and children
		// are placed by their own bounds.
		setLayout(null);
		addMouseListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Only a left click clears the selection. The whole window is then repainted so the old
		// child's selected look is removed.
		if (SwingUtilities.isLeftMouseButton(e)) {
			setCurrentComponent(null);
			getTopLevelAncestor().repaint();
		}
	}

	/**
	 * Nullified routine. Should never set layout of this container.
	 */
	public final void setLayout(LayoutManager mgr) {
	}
	
	public Component add(Component comp) {
		// Components that are not DraggableComponent are not added. This overload and the other
		// two that return a value give back null for them; the two void overloads simply do
		// nothing.
		if (comp instanceof DraggableComponent)
			return super.add(comp);
		else
			return null;
	}

	public Component add(String name, Component comp) {
		if (comp instanceof DraggableComponent)
			return super.add(name, comp);
		else
			return null;
	}

	public Component add(Component comp, int index) {
		if (comp instanceof DraggableComponent)
			return super.add(comp, index);
		else
			return null;
	}

	public void add(Component comp, Object constraints) {
		if (comp instanceof DraggableComponent)
			super.add(comp, constraints);
	}

	public void add(Component comp, Object constraints, int index) {
		if (comp instanceof DraggableComponent)
			super.add(comp, constraints, index);
	}
}
