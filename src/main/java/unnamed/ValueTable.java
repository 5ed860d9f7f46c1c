/*
 * Builds a table of rows from a list of SeqVariables. It merges the index variables of every
 * multi-valued variable, matched by name, into one shared list of dimensions, then steps through
 * every combination of positions and, for each one, picks each variable's value by a flat offset
 * in which that variable's first dimension varies fastest. In real-time mode, when a shared index
 * is a BooleanVariable, dropRealTimeVars collapses the incomplete boolean dimensions to the single
 * position their value selects and re-picks rows from the full table. All the work happens in the
 * constructors through initialize; rows are then read with hasNext and nextRow.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ValueTable {

    /**
     * One entry per variable, in list order: the vector returned by getValues, addressed by
     * flatIndex.
     */
    public Vector valueRows[];
    /**
     * One entry per variable: the vector from getDimensions. flatIndex reads its entries as
     * Integer lengths and checks them against the shared lengths.
     */
    public Vector labels[];
    public List list;
    /**
     * One entry per variable: the positions in dims of that variable's own dimensions, in its own
     * order. It is empty for a variable with at most one value.
     */
    public Vector indexSets[];
    /**
     * Shared dimension lengths, kept parallel to offsets and elements.
     */
    public Vector dims;
    public Vector offsets;
    public Vector elements;
    public Vector results;
    /**
     * Cursor used by nextRow and hasNext; initialize sets it back to 0 at the end.
     */
    public int resultPos;
    /**
     * When true and any shared index is a BooleanVariable, initialize finishes by calling
     * dropRealTimeVars.
     */
    public boolean realTime;

    public ValueTable(List list)
    {
        realTime = false;
        initialize(list);
    }

    public ValueTable(List list, boolean flag)
    {
        realTime = flag;
        initialize(list);
    }

    public void initialize(List list)
    {
        elements = new Vector(4);
        dims = new Vector(4);
        offsets = new Vector(4);
        // The largest value count among the variables, used only as the initial capacity of
        // results.
        int listSize = 0;
        for(int i = 0; i < list.size(); i++)
        {
            SeqVariable seqvariable = (SeqVariable)list.get(i);
            if(seqvariable.getValueCount() > listSize)
                listSize = seqvariable.getValueCount();
        }

        results = new Vector(listSize);
        this.list = list;
        valueRows = new Vector[list.size()];
        labels = new Vector[list.size()];
        indexSets = new Vector[list.size()];
        int dimCount = 0;
        for(int listIndex = 0; listIndex < list.size(); listIndex++)
        {
            SeqVariable seqvariable1 = (SeqVariable)list.get(listIndex);
            labels[listIndex] = seqvariable1.getDimensions();
            valueRows[listIndex] = seqvariable1.getValues();
            Vector vector1 = new Vector(3);
            // A variable with a single value adds no dimensions and keeps an empty index set, so
            // resolveValue always returns its first value.
            if(seqvariable1.getValueCount() > 1)
            {
                // While no dimension has been added yet, all of this variable's dimensions are
                // copied in their own order without any name matching.
                if(dimCount == 0)
                {
                    for(int j = 0; j < seqvariable1.getDimensionCount(); j++)
                    {
                        dims.addElement(new Integer(seqvariable1.getDimension(j)));
                        offsets.addElement(new Integer(seqvariable1.getStep(j)));
                        elements.addElement(seqvariable1.getChild(j));
                        vector1.addElement(new Integer(j));
                        dimCount++;
                    }

                }
                else
                {
                    for(int k = 0; k < seqvariable1.getDimensionCount(); k++)
                    {
                        boolean flag = false;
                        String s = "";
                        s = ((SeqVariable)seqvariable1.getChild(k)).getName();
                        int j1;
                        // Matches by the index variable's name. If several shared entries carry
                        // that name, each one adds its position.
                        for(j1 = 0; j1 < dims.size(); j1++)
                            if(s.compareTo(((SeqVariable)elements.elementAt(j1)).getName()) == 0)
                            {
                                flag = true;
                                vector1.addElement(new Integer(j1));
                            }

                        if(!flag)
                        {
                            dims.addElement(new Integer(seqvariable1.getDimension(k)));
                            offsets.addElement(new Integer(seqvariable1.getStep(k)));
                            elements.addElement(seqvariable1.getChild(k));
                            vector1.addElement(new Integer(dimCount));
                            dimCount++;
                        }
                    }

                }
            }
            indexSets[listIndex] = vector1;
        }

        // With no shared dimension the table has exactly one row, made of each variable's first
        // value.
        if(dims.size() == 0)
        {
            Vector vector = new Vector(list.size());
            for(int n = 0; n < list.size(); n++)
                vector.addElement(valueRows[n].elementAt(0));

            results.addElement(vector);
        } else
        {
            // ai holds the lengths and ai1 the positions. fillCombinations recurses from the last
            // dimension down to 0, so dimension 0 is the innermost loop and varies fastest:
            // lengths [2,3] give six rows, ordered (0,0),(1,0),(0,1),(1,1),(0,2),(1,2).
            int ai[] = new int[dims.size()];
            int ai1[] = new int[dims.size()];
            for(int i1 = 0; i1 < dims.size(); i1++)
            {
                ai[i1] = 0;
                ai1[i1] = ((Integer)dims.elementAt(i1)).intValue();
            }

            fillCombinations(ai1, ai, labels, indexSets, valueRows, dims.size() - 1);
        }
        if(realTime)
        {
            boolean flag1 = false;
            for(int k1 = 0; k1 < elements.size(); k1++)
                if(elements.elementAt(k1) instanceof BooleanVariable)
                    flag1 = true;

            if(flag1)
                dropRealTimeVars();
        }
        resultPos = 0;
    }

    public Vector nextResult()
    {
        // Because the cursor is reset first, this returns row 0 and leaves resultPos at 1; nextRow
        // is the method that steps through the rows.
        resultPos = 0;
        Vector vector = (Vector)results.elementAt(resultPos);
        resultPos++;
        return vector;
    }

    public void dropRealTimeVars()
    {
        // Dimensions kept: every non-boolean index, plus each BooleanVariable whose isComplete is
        // true. Incomplete booleans are left out because fillResults fixes each of them to one
        // position.
        Vector vector = new Vector(dims.size() - 1);
        Vector vector1 = new Vector(offsets.size() - 1);
        Vector vector2 = new Vector(elements.size() - 1);
        for(int i = 0; i < elements.size(); i++)
            if(elements.elementAt(i) instanceof BooleanVariable)
            {
                SeqVariable seqvariable = (BooleanVariable)elements.elementAt(i);
                if(seqvariable.isComplete())
                {
                    Logger.debug(seqvariable.getName() + " is real-time booleanvar." + " Cannot evaluate values.");
                    vector.addElement(dims.elementAt(i));
                    vector1.addElement(offsets.elementAt(i));
                    vector2.addElement(elements.elementAt(i));
                }
            } else
            {
                vector.addElement(dims.elementAt(i));
                vector1.addElement(offsets.elementAt(i));
                vector2.addElement(elements.elementAt(i));
            }

        // ai holds the lengths and ai1 the positions. ai2 saves each element's depth so that the
        // ignore calls made during fillResults can be undone afterwards.
        int ai[] = new int[dims.size()];
        int ai1[] = new int[dims.size()];
        int ai2[] = new int[dims.size()];
        for(int j = 0; j < dims.size(); j++)
        {
            ai1[j] = 0;
            ai[j] = ((Integer)dims.elementAt(j)).intValue();
            ai2[j] = ((SeqVariable)elements.elementAt(j)).depth();
        }

        // k is the product of the kept lengths; for kept lengths [2,3] the new results has room
        // for 6 rows.
        int k = 1;
        int ai3[] = new int[vector.size()];
        for(int l = 0; l < vector.size(); l++)
        {
            Integer integer = (Integer)vector.elementAt(l);
            ai3[l] = integer.intValue();
            k *= integer.intValue();
        }

        Vector vector3 = new Vector(k);
        fillResults(ai, ai1, ai3, elements, results, vector3, 0, 0);
        // Calls ignore on each index variable with its saved depth.
        for(int i1 = 0; i1 < elements.size(); i1++)
            ((SeqVariable)elements.elementAt(i1)).ignore(ai2[i1]);

        // The reduced lists replace the old ones only after the traversal, because fillResults and
        // valueAt still index the full dims, elements and results.
        dims = vector;
        offsets = vector1;
        elements = vector2;
        results = vector3;
    }

    private Boolean evaluateBoolVar(BooleanVariable booleanvariable, Vector vector)
    {
        Vector vector1 = booleanvariable.getChildren();
        if(vector1.size() <= 1)
        {
            // A boolean child selects the position: its depth if that is not negative, otherwise 1
            // when its own value is true and 0 when false. That value is evaluated recursively
            // when the child has several values.
            if(vector1.elementAt(0) instanceof BooleanVariable)
            {
                BooleanVariable booleanvariable1 = (BooleanVariable)vector1.elementAt(0);
                int i = booleanvariable1.depth();
                if(i < 0)
                {
                    Boolean boolean5;
                    if(booleanvariable1.getValueCount() > 1)
                        boolean5 = evaluateBoolVar(booleanvariable1, vector);
                    else
                        boolean5 = (Boolean)booleanvariable1.getValue(0);
                    if(boolean5.booleanValue())
                        i = 1;
                    else
                        i = 0;
                }
                Boolean boolean3 = (Boolean)booleanvariable.getValue(i);
                return boolean3;
            }
            // An IntVariable child selects by its depth, which must not be negative; any other
            // case throws ProcessingException.
            int j = ((IntVariable)vector1.elementAt(0)).depth();
            if(j >= 0)
            {
                Boolean boolean6 = (Boolean)booleanvariable.getValue(j);
                return boolean6;
            }
        }
        throw new ProcessingException("Unable to evaluate BooleanVar " + booleanvariable.getName());
    }

    /**
     * Returns the shared dimension lengths.
     */
    public Vector getLabels()
    {
        return dims;
    }

    public Vector getOffsets()
    {
        return offsets;
    }

    /**
     * The first index varies fastest: lengths [2,3] and position (1,2) give 1 + 2*2 = 5. Only the
     * vector's size is used, and an empty vector gives 0.
     */
    private int computeIndex(int ai[], int ai1[], Vector vector)
    {
        int j = 0;
        int k = 0;
        for(int l = vector.size() - 1; l >= 0; l--)
        {
            j = ai1[l];
            if(l > 0)
            {
                int i1 = j;
                for(int j1 = l - 1; j1 >= 0; j1--)
                    i1 *= ai[j1];

                k += i1;
            }
        }

        k += j;
        return k;
    }

    /**
     * Maps shared positions onto one variable's value vector, with that variable's first dimension
     * varying fastest. Example: the index set [1,0] with shared lengths [2,3] and positions (1,2)
     * gives 2 + 1*3 = 5. A variable whose own length differs from the shared length throws
     * ProcessingException.
     */
    private int flatIndex(int ai[], int ai1[], Vector vector, Vector vector1)
    {
        int i1 = 0;
        int j1 = 0;
        int ai2[] = new int[vector1.size()];
        int ai3[] = new int[vector1.size()];
        for(int k1 = 0; k1 < vector1.size(); k1++)
        {
            ai2[k1] = ((Integer)vector1.elementAt(k1)).intValue();
            ai3[k1] = ai[ai2[k1]];
        }

        for(int l1 = 0; l1 < vector1.size(); l1++)
            if(ai[ai2[l1]] != ((Integer)vector.elementAt(l1)).intValue())
                throw new ProcessingException("getValue: Inconsistent Dims Index: " + l1 + " dlen: " + ai[ai2[l1]] + " indim: " + ((Integer)vector.elementAt(l1)).intValue());

        for(int i2 = 0; i2 < vector1.size(); i2++)
        {
            i1 = ai1[ai2[i2]];
            if(i2 > 0)
            {
                int j2 = i1;
                for(int k2 = i2 - 1; k2 >= 0; k2--)
                    j2 *= ai3[k2];

                j1 += j2;
            } else
            {
                j1 = i1;
            }
        }

        return j1;
    }

    public Vector getElements()
    {
        return elements;
    }

    public Vector getResult(int i)
    {
        return (Vector)results.elementAt(i);
    }

    private Object valueAt(int ai[], int ai1[], Vector vector, Vector vector1)
    {
        // The index is taken over all shared dimensions. Called from fillResults with the old
        // results as vector1, it picks the row for the current combination.
        int i = computeIndex(ai, ai1, vector);
        return vector1.elementAt(i);
    }

    private Object resolveValue(int ai[], int ai1[], Vector vector, Vector vector1, Vector vector2)
    {
        // A variable with no dimensions gives its first value at every position.
        if(vector.size() == 0)
            return vector2.elementAt(0);
        int i = flatIndex(ai, ai1, vector, vector1);
        return vector2.elementAt(i);
    }

    public boolean hasNext()
    {
        return resultPos < results.size();
    }

    public int getDimCount()
    {
        return dims.size();
    }

    public int getElementCount()
    {
        return elements.size();
    }

    public int getResultCount()
    {
        return results.size();
    }

    /**
     * Returns the row at the cursor and advances. Check hasNext first, because past the end
     * elementAt throws.
     */
    public Vector nextRow()
    {
        Vector vector = (Vector)results.elementAt(resultPos);
        resultPos++;
        return vector;
    }

    /**
     * Walks the shared dimensions from i upward. ai holds the lengths, ai1 the current positions
     * and ai2 the kept lengths, and k counts the dimensions iterated so far. At the last dimension
     * k must equal the number of kept dimensions, otherwise ProcessingException is thrown.
     */
    public void fillResults(int ai[], int ai1[], int ai2[], Vector vector, Vector vector1, Vector vector2, int i, int k)
    {
        boolean flag = false;
        boolean flag1 = false;
        int l = i + 1;
        if(vector.elementAt(i) instanceof BooleanVariable)
        {
            // For an incomplete boolean the position is fixed: 1 if its value, taken from
            // evaluateBoolVar when it has several values, is true, otherwise 0. This dimension
            // does not count as a level.
            BooleanVariable booleanvariable = (BooleanVariable)vector.elementAt(i);
            if(!booleanvariable.isComplete())
            {
                flag = true;
                if(booleanvariable.getValueCount() > 1)
                {
                    if(evaluateBoolVar(booleanvariable, vector).booleanValue())
                        flag1 = true;
                } else
                if(((Boolean)booleanvariable.getValue(0)).booleanValue())
                    flag1 = true;
            }
        }
        if(flag)
        {
            ai1[i] = flag1 ? 1 : 0;
            ((SeqVariable)vector.elementAt(i)).ignore(ai1[i]);
            if(l < ai.length)
                fillResults(ai, ai1, ai2, vector, vector1, vector2, l, k);
            else
            if(k == ai2.length)
            {
                vector2.addElement(valueAt(ai, ai1, vector, vector1));
            } else
            {
                throw new ProcessingException("getBoolValue: Inconsistent oDim: " + ai2.length + " olvl: " + k);
            }
        } else
        {
            // Every other dimension is stepped through in full and counts as one level; ignore is
            // called with each position before descending.
            int j1 = k + 1;
            for(ai1[i] = 0; ai1[i] < ai[i]; ai1[i]++)
            {
                ((SeqVariable)vector.elementAt(i)).ignore(ai1[i]);
                if(l < ai.length)
                    fillResults(ai, ai1, ai2, vector, vector1, vector2, l, j1);
                else
                if(j1 == ai2.length)
                {
                    vector2.addElement(valueAt(ai, ai1, vector, vector1));
                } else
                {
                    throw new ProcessingException("getBoolValue: Inconsistent oDim: " + ai2.length + " olvl: " + j1);
                }
            }

        }
    }

    /**
     * Each innermost step adds one row to results, holding one value per variable in list order,
     * chosen through resolveValue.
     */
    public void fillCombinations(int ai[], int ai1[], Vector avector[], Vector avector1[], Vector avector2[], int i)
    {
        int k = i - 1;
        for(ai1[i] = 0; ai1[i] < ai[i]; ai1[i]++)
            if(k < 0)
            {
                Vector vector = new Vector(list.size());
                for(int l = 0; l < list.size(); l++)
                    vector.addElement(resolveValue(ai, ai1, avector[l], avector1[l], avector2[l]));

                results.addElement(vector);
            } else
            {
                fillCombinations(ai, ai1, avector, avector1, avector2, k);
            }

    }
}
