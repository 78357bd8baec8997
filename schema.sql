CREATE DATABASE IF NOT EXISTS `order`;
CREATE TABLE IF NOT EXISTS `order`.porder (
    id INT AUTO_INCREMENT PRIMARY KEY,
    desk VARCHAR(50),
    pro1 INT,
    pro2 INT,
    pro3 INT,
    member VARCHAR(50),
    sum INT
);
