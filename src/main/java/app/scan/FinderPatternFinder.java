/*
 * Finds candidate finder patterns in a binary image. A candidate is a set of set and unset pixel
 * runs in a 1:1:3:1:1 width ratio, centred on a dark block three modules wide. Callers supply five
 * run lengths from a row, test them with isRatioValid and slide them with shiftStateCount.
 * handlePossibleCenter then cross-checks a hit vertically, horizontally and diagonally before
 * merging it into possibleCenters. All three cross-checks reuse the one stateCount array through
 * resetStateCount, so each check wipes the counts of the one before it. hasConfirmedCenters and
 * the two comparators judge and rank the collected candidates.
 */
package app.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

public final class FinderPatternFinder {
    public boolean found;
    public final BitMatrix image;
    /**
     * Holds FinderPattern entries. A new hit close to a stored one replaces that entry with a
     * weighted average instead of adding a duplicate.
     */
    public final ArrayList possibleCenters;
    /**
     * Scratch buffer of five run lengths shared by every cross-check, so no two checks can keep
     * their counts at the same time.
     */
    public final int[] stateCount;
    /**
     * May be null. It is notified only when a brand-new candidate is added, not when one is
     * merged.
     */
    public final ResultPointCallback callback;

    public FinderPatternFinder(BitMatrix image, ResultPointCallback callback) {
        this.image = image;
        this.possibleCenters = new ArrayList();
        this.stateCount = new int[5];
        this.callback = callback;
    }

    /**
     * Accepts five runs when none is zero and they sum to at least 7. Each run must also be within
     * half a module of its expected width: three modules for the middle run, with three times the
     * tolerance. Example: {2,2,6,2,2} sums to 14, giving a module of 2 and a tolerance of 1, and
     * it passes. {2,2,2,2,2} fails: its module is 10/7≈1.43 and the middle run falls about 2.29
     * short of 4.29, beyond the allowed 2.14.
     */
    public static boolean isRatioValid(int[] counts) {
        int total = 0;
        for (int index = 0; index < 5; index++) {
            int count = counts[index];
            if (count == 0) {
                return false;
            }
            total += count;
        }
        if (total < 7) {
            return false;
        }
        float moduleSize = total / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        return Math.abs(moduleSize - ((float) counts[0])) < maxVariance && Math.abs(moduleSize - ((float) counts[1])) < maxVariance && Math.abs((moduleSize * 3.0f) - ((float) counts[2])) < maxVariance * 3.0f && Math.abs(moduleSize - ((float) counts[3])) < maxVariance && Math.abs(moduleSize - ((float) counts[4])) < maxVariance;
    }

    public final void clearCounts(int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
    }

    /**
     * Returns the shared stateCount zeroed, not a fresh array, so any earlier reference to it now
     * sees zeros too.
     */
    public final int[] resetStateCount() {
        clearCounts(this.stateCount);
        return this.stateCount;
    }

    /**
     * Confirms a hit whose five runs end just before column end on the given row. Returns true
     * when a candidate was added or merged. The column centre seeds a vertical scan, whose centre
     * row seeds a horizontal rescan, whose centre seeds a diagonal check. Any failed stage leaves
     * NaN and falls through to false.
     */
    public final boolean handlePossibleCenter(int[] counts, int row, int end) {
        int total = counts[0] + counts[1] + counts[2] + counts[3] + counts[4];
        // Middle column of the centre run, which stays the scan line for the whole vertical check.
        int startColumn = (int) centerFromEnd(counts, end);
        // The centre run's width caps how long any gap or outer run may grow, so a long stray line
        // cannot pass as part of the pattern.
        int maxCount = counts[2];
        BitMatrix matrix = this.image;
        int height = matrix.getHeight();
        // 세로 방향 교차 확인
        int[] vertical = resetStateCount();
        int y = row;
        // Walks upward from the hit row, first through the centre block into slot 2, then through
        // the gap into slot 1, then through the outer ring into slot 0.
        while (y >= 0 && matrix.get(startColumn, y)) {
            vertical[2] = vertical[2] + 1;
            y--;
        }
        float centerY;
        // Reaching the top edge inside the centre block or the gap rejects the point. Running off
        // the edge in the outer ring is allowed.
        if (y < 0) {
            centerY = Float.NaN;
        } else {
            while (y >= 0 && !matrix.get(startColumn, y) && vertical[1] <= maxCount) {
                vertical[1] = vertical[1] + 1;
                y--;
            }
            if (y < 0 || vertical[1] > maxCount) {
                centerY = Float.NaN;
            } else {
                while (y >= 0 && matrix.get(startColumn, y) && vertical[0] <= maxCount) {
                    vertical[0] = vertical[0] + 1;
                    y--;
                }
                if (vertical[0] > maxCount) {
                    centerY = Float.NaN;
                } else {
                    // Continues downward from the row below the hit, so the hit row is counted
                    // once, extending slot 2 and then filling slots 3 and 4.
                    int yDown = row + 1;
                    while (yDown < height && matrix.get(startColumn, yDown)) {
                        vertical[2] = vertical[2] + 1;
                        yDown++;
                    }
                    if (yDown == height) {
                        centerY = Float.NaN;
                    } else {
                        // Below the centre the limits are strict, so a run equal to maxCount
                        // already fails. The upward limits reject only runs above it.
                        while (yDown < height && !matrix.get(startColumn, yDown) && vertical[3] < maxCount) {
                            vertical[3] = vertical[3] + 1;
                            yDown++;
                        }
                        if (yDown == height || vertical[3] >= maxCount) {
                            centerY = Float.NaN;
                        } else {
                            while (yDown < height && matrix.get(startColumn, yDown) && vertical[4] < maxCount) {
                                vertical[4] = vertical[4] + 1;
                                yDown++;
                            }
                            // The vertical runs must sum to within 40% of the row total
                            // (difference times 5 below twice the total) and hold the ratio. With
                            // a row total of 14, a vertical total from 9 to 19 passes.
                            if (vertical[4] < maxCount && Math.abs(vertical[0] + vertical[1] + vertical[2] + vertical[3] + vertical[4] - total) * 5 < total * 2 && isRatioValid(vertical)) {
                                centerY = centerFromEnd(vertical, yDown);
                            } else {
                                centerY = Float.NaN;
                            }
                        }
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            // Truncated to a row index. The horizontal rescan runs along this row, which may
            // differ from the row the hit came from.
            int centerRow = (int) centerY;
            int maxCountHorizontal = counts[2];
            int width = matrix.getWidth();
            // 가로 방향 교차 확인
            int[] horizontal = resetStateCount();
            // Starts from the first column estimate and fills the same five slots as the vertical
            // walk, left side first.
            int x = startColumn;
            while (x >= 0 && matrix.get(x, centerRow)) {
                horizontal[2] = horizontal[2] + 1;
                x--;
            }
            float centerX;
            if (x < 0) {
                centerX = Float.NaN;
            } else {
                while (x >= 0 && !matrix.get(x, centerRow) && horizontal[1] <= maxCountHorizontal) {
                    horizontal[1] = horizontal[1] + 1;
                    x--;
                }
                if (x < 0 || horizontal[1] > maxCountHorizontal) {
                    centerX = Float.NaN;
                } else {
                    while (x >= 0 && matrix.get(x, centerRow) && horizontal[0] <= maxCountHorizontal) {
                        horizontal[0] = horizontal[0] + 1;
                        x--;
                    }
                    if (horizontal[0] > maxCountHorizontal) {
                        centerX = Float.NaN;
                    } else {
                        int xRight = startColumn + 1;
                        while (xRight < width && matrix.get(xRight, centerRow)) {
                            horizontal[2] = horizontal[2] + 1;
                            xRight++;
                        }
                        if (xRight == width) {
                            centerX = Float.NaN;
                        } else {
                            while (xRight < width && !matrix.get(xRight, centerRow) && horizontal[3] < maxCountHorizontal) {
                                horizontal[3] = horizontal[3] + 1;
                                xRight++;
                            }
                            if (xRight == width || horizontal[3] >= maxCountHorizontal) {
                                centerX = Float.NaN;
                            } else {
                                while (xRight < width && matrix.get(xRight, centerRow) && horizontal[4] < maxCountHorizontal) {
                                    horizontal[4] = horizontal[4] + 1;
                                    xRight++;
                                }
                                // Stricter than the vertical test: the runs must be within 20% of
                                // the original total, so with 14 only totals of 12 to 16 pass.
                                if (horizontal[4] < maxCountHorizontal && Math.abs(horizontal[0] + horizontal[1] + horizontal[2] + horizontal[3] + horizontal[4] - total) * 5 < total && isRatioValid(horizontal)) {
                                    centerX = centerFromEnd(horizontal, xRight);
                                } else {
                                    centerX = Float.NaN;
                                }
                            }
                        }
                    }
                }
            }
            if (!Float.isNaN(centerX)) {
                int centerColumn = (int) centerX;
                // 대각선 방향 비율 확인
                int[] diagonal = resetStateCount();
                int offset = 0;
                // Walks up-left one pixel per axis per step, starting on the centre pixel at
                // offset 0. offset carries over between the three runs, and the guards keep both
                // coordinates at zero or above.
                while (centerRow >= offset && centerColumn >= offset && matrix.get(centerColumn - offset, centerRow - offset)) {
                    diagonal[2] = diagonal[2] + 1;
                    offset++;
                }
                boolean diagonalValid = false;
                if (diagonal[2] != 0) {
                    while (centerRow >= offset && centerColumn >= offset && !matrix.get(centerColumn - offset, centerRow - offset)) {
                        diagonal[1] = diagonal[1] + 1;
                        offset++;
                    }
                    if (diagonal[1] != 0) {
                        while (centerRow >= offset && centerColumn >= offset && matrix.get(centerColumn - offset, centerRow - offset)) {
                            diagonal[0] = diagonal[0] + 1;
                            offset++;
                        }
                        if (diagonal[0] != 0) {
                            // The down-right walk starts one step past the centre so the centre
                            // pixel is not counted twice. Unlike the other checks, no run here is
                            // capped by maxCount.
                            int step = 1;
                            while (true) {
                                int nextRow = centerRow + step;
                                if (nextRow >= height) {
                                    break;
                                }
                                int nextColumn = centerColumn + step;
                                if (nextColumn >= width || !matrix.get(nextColumn, nextRow)) {
                                    break;
                                }
                                diagonal[2] = diagonal[2] + 1;
                                step++;
                            }
                            while (true) {
                                int nextRow = centerRow + step;
                                if (nextRow >= height) {
                                    break;
                                }
                                int nextColumn = centerColumn + step;
                                if (nextColumn >= width || matrix.get(nextColumn, nextRow)) {
                                    break;
                                }
                                diagonal[3] = diagonal[3] + 1;
                                step++;
                            }
                            if (diagonal[3] != 0) {
                                while (true) {
                                    int nextRow = centerRow + step;
                                    if (nextRow >= height) {
                                        break;
                                    }
                                    int nextColumn = centerColumn + step;
                                    if (nextColumn >= width || !matrix.get(nextColumn, nextRow)) {
                                        break;
                                    }
                                    diagonal[4] = diagonal[4] + 1;
                                    step++;
                                }
                                if (diagonal[4] != 0) {
                                    int diagonalTotal = 0;
                                    boolean hasZero = false;
                                    for (int index = 0; index < 5; index++) {
                                        int count = diagonal[index];
                                        if (count == 0) {
                                            hasZero = true;
                                            break;
                                        }
                                        diagonalTotal += count;
                                    }
                                    // Same test as isRatioValid but with tolerance module/1.333,
                                    // about three quarters of a module instead of half, and with
                                    // runs counted in diagonal steps. A total of 14 gives module 2
                                    // and tolerance ≈1.5.
                                    if (!hasZero && diagonalTotal >= 7) {
                                        float diagonalModuleSize = diagonalTotal / 7.0f;
                                        float maxVariance = diagonalModuleSize / 1.333f;
                                        if (Math.abs(diagonalModuleSize - diagonal[0]) < maxVariance && Math.abs(diagonalModuleSize - diagonal[1]) < maxVariance && Math.abs((diagonalModuleSize * 3.0f) - diagonal[2]) < maxVariance * 3.0f && Math.abs(diagonalModuleSize - diagonal[3]) < maxVariance && Math.abs(diagonalModuleSize - diagonal[4]) < maxVariance) {
                                            diagonalValid = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The diagonal result only gates storing; the stored position comes from the
                // vertical and horizontal centres.
                if (diagonalValid) {
                    // 가까운 기존 후보와 평균을 내거나 새 후보로 추가
                    float moduleSize = total / 7.0f;
                    int size = this.possibleCenters.size();
                    for (int index = 0; index < size; index++) {
                        FinderPattern finderPattern = (FinderPattern) this.possibleCenters.get(index);
                        // A stored entry matches when it lies within one module on both axes and
                        // its module size differs by at most 1 pixel or by at most its own size.
                        if (Math.abs(centerY - finderPattern.getY()) <= moduleSize && Math.abs(centerX - finderPattern.getX()) <= moduleSize) {
                            float abs = Math.abs(moduleSize - finderPattern.estimatedModuleSize);
                            if (abs <= 1.0f || abs <= finderPattern.estimatedModuleSize) {
                                int count = finderPattern.count;
                                int newCount = count + 1;
                                float weight = count;
                                float divisor = newCount;
                                ArrayList arrayList = this.possibleCenters;
                                // Gives the stored entry weight count and the new hit weight 1.
                                // Example: x 100 with count 2 and centerX 103 gives (200+103)/3 =
                                // 101 with count 3. Returns at the first match, so other close
                                // entries stay separate.
                                FinderPattern combined = new FinderPattern(((finderPattern.getX() * weight) + centerX) / divisor, ((finderPattern.getY() * weight) + centerY) / divisor, ((weight * finderPattern.estimatedModuleSize) + moduleSize) / divisor, newCount);
                                arrayList.set(index, combined);
                                return true;
                            }
                        }
                    }
                    FinderPattern newPattern = new FinderPattern(centerX, centerY, moduleSize);
                    this.possibleCenters.add(newPattern);
                    ResultPointCallback callback = this.callback;
                    if (callback != null) {
                        callback.foundPossibleResultPoint(newPattern);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasConfirmedCenters() {
        int size = this.possibleCenters.size();
        Iterator iterator = this.possibleCenters.iterator();
        float deviation = 0.0f;
        int confirmed = 0;
        float totalModuleSize = 0.0f;
        while (iterator.hasNext()) {
            FinderPattern finderPattern = (FinderPattern) iterator.next();

            // 두 번 이상 확인된 패턴만 카운트
            if (finderPattern.count >= 2) {
                confirmed++;
                totalModuleSize += finderPattern.estimatedModuleSize;
            }
        }

        // 최소 3개의 확인된 패턴이 필요
        if (confirmed < 3) {
            return false;
        }

        float average = totalModuleSize / size;
        Iterator iterator2 = this.possibleCenters.iterator();
        while (iterator2.hasNext()) {
            deviation += Math.abs(((FinderPattern) iterator2.next()).estimatedModuleSize - average);
        }

        // 전체 편차가 모듈 크기 합의 5% 이하인지 확인
        return deviation <= totalModuleSize * 0.05f;
    }

    /**
     * Drops the first two runs so the last three start a new attempt, seeds the fourth with 1 and
     * clears the fifth. Example: {2,2,6,2,2} becomes {6,2,2,1,0}.
     */
    public final void shiftStateCount(int[] counts) {
        counts[0] = counts[2];
        counts[1] = counts[3];
        counts[2] = counts[4];
        counts[3] = 1;
        counts[4] = 0;
    }

    /**
     * end must be just past the fifth run. Subtracting runs five and four and half of run three
     * gives the middle of the centre run: {2,2,6,2,2} with end 40 gives 40-2-2-3 = 33.0.
     */
    public static float centerFromEnd(int[] counts, int end) {
        return (end - counts[4]) - counts[3] - counts[2] / 2.0f;
    }

    /**
     * Orders candidates seen most often first and, among equal counts, those whose module size is
     * closest to average first.
     */
    public static final class CountDistanceComparator implements Serializable, Comparator {
        public final float average;

        public CountDistanceComparator(float average) {
            this.average = average;
        }

        @Override // java.util.Comparator
        public final int compare(Object first, Object second) {
            FinderPattern firstPattern = (FinderPattern) first;
            FinderPattern secondPattern = (FinderPattern) second;
            int compare = Integer.compare(secondPattern.count, firstPattern.count);
            return compare == 0 ? Float.compare(Math.abs(firstPattern.estimatedModuleSize - this.average), Math.abs(secondPattern.estimatedModuleSize - this.average)) : compare;
        }
    }

    /**
     * Orders candidates by how far their module size lies from average, farthest first, because
     * the arguments are compared in reverse.
     */
    public static final class DistanceComparator implements Serializable, Comparator {
        public final float average;

        public DistanceComparator(float average) {
            this.average = average;
        }

        @Override // java.util.Comparator
        public final int compare(Object first, Object second) {
            return Float.compare(Math.abs(((FinderPattern) second).estimatedModuleSize - this.average), Math.abs(((FinderPattern) first).estimatedModuleSize - this.average));
        }
    }
}
