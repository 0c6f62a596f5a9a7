псяяйхи
ENGLISH
