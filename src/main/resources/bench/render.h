// Types of the render kernels.

#ifndef BENCH_RENDER_H
#define BENCH_RENDER_H

// A light as the host writes it: the image column it shines from, its size in pixels,
// its position (x, y, z) and its strength.
typedef struct __attribute__((packed)) {
    int column;
    int size;
    float x;
    float y;
    float z;
    float strength;
} Light;

// What each pixel keeps between the steps (28 bytes): its point, its normal and its brightness.
typedef struct __attribute__((packed)) {
    float px, py, pz;
    float nx, ny, nz;
    float brightness;
} Sample;

#endif
