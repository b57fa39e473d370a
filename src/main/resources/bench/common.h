// Helpers shared by the benchmark's kernels.

#ifndef BENCH_COMMON_H
#define BENCH_COMMON_H

// The index of this work item, or -1 past the end of n items (global sizes are rounded up).
inline int item_index(int n)
{
    int i = (int) get_global_id(0);
    return i < n ? i : -1;
}

#endif
