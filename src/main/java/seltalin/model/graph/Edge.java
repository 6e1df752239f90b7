package seltalin.model.graph;

import java.io.Serializable;
import java.util.Objects;

/**
 * An edge of a graph: from the node whose value is sourceValue to the one whose value is
 * destinationValue, with a cost that may be any object.  Two edges are equal when their source,
 * destination and cost values are.
 */
public class Edge implements Serializable {
    protected Object sourceValue;
    protected Object destinationValue;
    protected Object cost;

    public Edge(Object sourceValue, Object destinationValue, Object cost) {
        this.sourceValue = sourceValue;
        this.destinationValue = destinationValue;
        this.cost = cost;
    }

    public Object getSourceValue() {
        return sourceValue;
    }

    public Object getDestinationValue() {
        return destinationValue;
    }

    public Object getCost() {
        return cost;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Edge))
            return false;
        Edge other = (Edge) o;
        return Objects.equals(sourceValue, other.sourceValue)
                && Objects.equals(destinationValue, other.destinationValue)
                && Objects.equals(cost, other.cost);
    }

    public int hashCode() {
        return Objects.hash(sourceValue, destinationValue, cost);
    }

    public String toString() {
        return sourceValue + " -> " + destinationValue + " (" + cost + ")";
    }
}
